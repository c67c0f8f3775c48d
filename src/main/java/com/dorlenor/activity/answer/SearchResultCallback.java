/*
 * Search step for QuestionSearchActivity. a() queries QaApi with the trimmed search text and the
 * current pageIndex, and a(List) posts the results to SearchResultDisplayRunnable on
 * pullToRefreshView two seconds later.
 */
package com.dorlenor.activity.answer;

import com.dorlenor.gateway.api.QaApi;

import java.util.List;

/**
 * 搜索的结果回调
 *
 */
class SearchResultCallback extends com.ab.i.c_2 {

    final QuestionSearchActivity activity;

    SearchResultCallback(QuestionSearchActivity questionSearchActivity) {
        activity = questionSearchActivity;
    }

    @Override
    public void a(List<?> data) {
        activity.pullToRefreshView.postDelayed(new SearchResultDisplayRunnable(this, data), 2000L);
    }

    @Override
    public List<?> a() {
        return QaApi.searchQa(activity.searchEdit.getText().toString().trim(), activity.pageIndex);
    }

}
