/*
 * Draws an AMap driving route exactly as the library overlay does, passing every constructor
 * argument through unchanged. The one difference is that addStartAndEndMarker is overridden with
 * an empty body, so that hook adds no start or end markers.
 */
package com.dorlenor.tools;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class CustomDrivingRouteOverlay extends DrivingRouteOverlay {

    public CustomDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint latLonPoint, LatLonPoint latLonPoint1) {
        super(context, amap, drivePath, latLonPoint, latLonPoint1);
    }

    @Override
    protected void addStartAndEndMarker() {

    }
}
