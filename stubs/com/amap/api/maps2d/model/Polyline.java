// Stand-in for the AMap 2D map SDK (a renderer): a line on the map, until removed.
package com.amap.api.maps2d.model;

public class Polyline {
    private final PolylineOptions options;
    private final Runnable host;
    private boolean visible = true;

    // Made by AMap.addPolyline; host is told when the line goes.
    public Polyline(PolylineOptions options, Runnable host) {
        this.options = options;
        this.host = host;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        visible = false;
        host.run();
    }
}
