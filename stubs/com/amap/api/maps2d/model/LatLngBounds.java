// Stand-in for the AMap 2D map SDK (a renderer): the box a camera move has to show.
package com.amap.api.maps2d.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
