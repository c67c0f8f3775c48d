// Stand-in for the AMap search SDK (a server that can't be had): answers point-to-address questions from
// the places in places.json. The places within the query's radius come nearest first (at most 20); the
// province, city and district are those of the nearest place (within 50 km, else empty). The answer
// reaches the listener on the main thread with code 0; a query without a point gets code 1 (bad input).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final int MAX_POIS = 20;
    private static final double ADMIN_RANGE = 50000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        if (query == null || query.point == null) {
            PlaceBook.deliver(new Runnable() {
                @Override
                public void run() {
                    if (target != null) {
                        target.onRegeocodeSearched(null, 1);
                    }
                }
            });
            return;
        }
        LatLonPoint point = query.point;
        List<PoiItem> pois = PlaceBook.near(point, query.radius);
        if (pois.size() > MAX_POIS) {
            pois = new ArrayList<PoiItem>(pois.subList(0, MAX_POIS));
        }
        PoiItem nearest = PlaceBook.nearest(point, ADMIN_RANGE);
        RegeocodeAddress address = nearest == null
                ? new RegeocodeAddress("", "", "", pois)
                : new RegeocodeAddress(nearest.getProvinceName(), nearest.getCityName(), nearest.getAdName(), pois);
        final RegeocodeResult result = new RegeocodeResult(address);
        PlaceBook.deliver(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRegeocodeSearched(result, 0);
                }
            }
        });
    }
}
