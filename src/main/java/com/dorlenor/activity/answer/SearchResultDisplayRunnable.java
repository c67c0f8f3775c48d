/*
 * Shows one page of search results: it stops the refresh indicator, then adds the items to the
 * search adapter.
 */
package com.dorlenor.activity.answer;

import java.util.List;

/**
 * 显示搜索结果
 *
 */
class SearchResultDisplayRunnable implements Runnable {

    final SearchResultCallback outer;

    final List<?> items;

    SearchResultDisplayRunnable(SearchResultCallback searchResultCallback, List<?> data) {
        outer = searchResultCallback;
        items = data;
    }

    @Override
    public void run() {
        outer.activity.stopRefresh();
        // When hasFooter is true the old rows are cleared first, so the new page replaces the
        // list; otherwise it is appended to the rows already shown.
        if (outer.activity.hasFooter) {
            outer.activity.searchAdapter.clear();
        }
        outer.activity.searchAdapter.addAll(items);
    }

}
