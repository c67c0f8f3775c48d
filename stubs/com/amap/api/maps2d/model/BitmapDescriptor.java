// Stand-in for the AMap 2D map SDK (a renderer): a marker icon, kept as the drawable resource it names.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    // Read by the MapView to draw the icon.
    public int getResourceId() {
        return resourceId;
    }
}
