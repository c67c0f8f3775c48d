package com.dorlenor.tools;

import com.amap.api.maps2d.model.LatLng;

import java.util.List;

public class PolygonUtils {

    /**
     * Polygons with fewer than three points are skipped; false when none contain the point or the
     * list is empty.
     */
    public static boolean isInsideAnyPolygon(List<List<LatLng>> polygons, LatLng point) {
        boolean inside = false;

        for (List<LatLng> polygon: polygons) {
            if (polygon != null && polygon.size() > 2) {
                inside = isInsidePolygon(polygon, point);
                if (inside) {
                    break;
                }
            }
        }

        return inside;
    }

    /**
     * Check if point is inside a polygon.
     * Using ray-casting algorithm to find out whether a point is in a given polygon.
     *
     * @param polygons - points of the polygon
     * @param point - point to check
     * @return true if the point is inside the polygon, false otherwise.
     */
    public static boolean isInsidePolygon(List<LatLng> polygons, LatLng point) {
        boolean isInside = false;
        int intersects = 0;
        for (int i = 0; i < polygons.size(); i++) {
            LatLng a = polygons.get(i);
            LatLng b = polygons.get((i + 1)%polygons.size());

            // a and b can be used in either order.
            if (((a.longitude > point.longitude && b.longitude <= point.longitude) ||
                    (b.longitude > point.longitude && a.longitude <= point.longitude))) {
                // Latitude where the edge crosses the point's longitude; crossings above the point
                // are counted. The guard above keeps the divisor nonzero.
                if ((b.latitude - a.latitude) * (point.longitude - a.longitude) / (b.longitude - a.longitude) + a.latitude > point.latitude) {
                    intersects++;
                }
            }
        }

        // An odd number of crossings means inside.
        if (intersects % 2 == 1) {
            isInside = true;
        }
        return isInside;
    }


}
