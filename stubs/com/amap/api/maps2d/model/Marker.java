// Stand-in for the AMap 2D map SDK (a renderer): a marker on the map. Changes are reported to the map
// that made it, which redraws and shows at most one info window at a time.
package com.amap.api.maps2d.model;

import java.util.concurrent.atomic.AtomicInteger;

public class Marker {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final String id;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final Runnable host;
    private LatLng position;
    private boolean infoWindowShown;
    private boolean visible = true;

    // Made by AMap.addMarker; host is told of every change.
    public Marker(MarkerOptions options, Runnable host) {
        this.id = "Marker" + SEQUENCE.incrementAndGet();
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.host = host;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.run();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        if (visible) {
            infoWindowShown = true;
            host.run();
        }
    }

    public void hideInfoWindow() {
        if (infoWindowShown) {
            infoWindowShown = false;
            host.run();
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        visible = false;
        infoWindowShown = false;
        host.run();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Marker && ((Marker) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
