// Stand-in for the AMap search SDK (a server that can't be had): keyword search over the places in
// places.json. A place matches when its name or address holds the keyword and it lies in the query's city
// (city code or name; empty for anywhere). Pages count from 0 and hold pageSize places (default 20). The
// page reaches the listener on the main thread with code 0.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(0, pageNum);
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // The category is never read, so it narrows nothing here, unlike AMap, whose search keeps
        // only places of that type.
        List<PoiItem> matches = PlaceBook.byKeyword(query.keyword, query.city);
        int from = Math.min(matches.size(), query.pageNum * query.pageSize);
        int to = Math.min(matches.size(), from + query.pageSize);
        final PoiResult result = new PoiResult(query, new ArrayList<PoiItem>(matches.subList(from, to)));
        final OnPoiSearchListener target = listener;
        PlaceBook.deliver(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPoiSearched(result, 0);
                }
            }
        });
    }
}
