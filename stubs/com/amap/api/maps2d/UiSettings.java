// Stand-in for the AMap 2D map SDK (a renderer): which controls the MapView shows.
package com.amap.api.maps2d;

public final class UiSettings {
    private final AMap map;
    boolean zoomControlsEnabled = true;
    boolean myLocationButtonEnabled;

    UiSettings(AMap map) {
        this.map = map;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        map.refresh();
    }

    // There is no location source in this map, so the button is only remembered.
    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
