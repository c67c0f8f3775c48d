// Stand-in for the AMap 2D map SDK (a renderer): draws a driving path on an AMap as a line, with a start
// and an end marker (subclasses may leave those out), and fits the camera to it.
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    private static final int ROUTE_COLOR = 0xFF3B84C5;

    protected final AMap mAMap;
    protected final Context mContext;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    private final DrivePath drivePath;
    private final float density;
    private final List<Marker> markers = new ArrayList<Marker>();
    private Polyline line;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
        this.mContext = context;
        this.mAMap = amap;
        this.drivePath = drivePath;
        this.startPoint = start == null ? null : new LatLng(start.getLatitude(), start.getLongitude());
        this.endPoint = end == null ? null : new LatLng(end.getLatitude(), end.getLongitude());
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void addToMap() {
        List<LatLng> points = points();
        if (points.size() >= 2) {
            line = mAMap.addPolyline(new PolylineOptions().addAll(points).color(ROUTE_COLOR).width(6 * density));
        }
        addStartAndEndMarker();
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        List<LatLng> points = points();
        if (points.isEmpty()) {
            return;
        }
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng p : points) {
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds(new LatLng(south, west), new LatLng(north, east)), Math.round(40 * density)));
    }

    protected void addStartAndEndMarker() {
        if (startPoint != null) {
            markers.add(mAMap.addMarker(new MarkerOptions().position(startPoint).title("起点")));
        }
        if (endPoint != null) {
            markers.add(mAMap.addMarker(new MarkerOptions().position(endPoint).title("终点")));
        }
    }

    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<LatLng>();
        if (drivePath != null) {
            for (LatLonPoint p : drivePath.getPolyline()) {
                points.add(new LatLng(p.getLatitude(), p.getLongitude()));
            }
        } else {
            if (startPoint != null) {
                points.add(startPoint);
            }
            if (endPoint != null) {
                points.add(endPoint);
            }
        }
        return points;
    }
}
