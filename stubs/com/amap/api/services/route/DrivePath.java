// Stand-in for the AMap search SDK (a server that can't be had): one driving path, as the points it
// passes through (the route overlay draws them).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class DrivePath {
    private final List<LatLonPoint> polyline;

    DrivePath(List<LatLonPoint> polyline) {
        this.polyline = Collections.unmodifiableList(polyline);
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
