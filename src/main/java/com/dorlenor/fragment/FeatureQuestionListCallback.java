/*
 * Handles the response to a feature-filtered question page request from
 * FeatureQuestionListFragment. It fills or extends the fragment's adapter and turns pull-to-load
 * on or off by page size. The fragment's refreshing flag decides between replacing rows for a
 * first page and appending them for a later page.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.QuestionDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.ArrayList;
import java.util.List;

class FeatureQuestionListCallback implements HttpTools.HttpListener {

    final FeatureQuestionListFragment fragment;

    FeatureQuestionListCallback(FeatureQuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol obj) {
        // Runs first on every success path, so the refresh indicator stops whether or not the
        // server code is a success.
        fragment.finishRefresh();
        String data = obj.getData();
        if (obj.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // Parsed only on success; a null list is treated as an empty page.
            List<QuestionDTO> dataList = com.ab.j.s.a(data, new QuestionListType(this));
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            // A first-page load replaces all rows, even when the page is empty; a later page is
            // appended to what is shown.
            if (fragment.refreshing) {
                fragment.adapter.clear();
            }
            fragment.adapter.addAll(dataList);
            fragment.refreshView.setPullLoadEnabled(fragment.isFullPage(dataList.size()));
        } else {
            // Only a failed first page shows the reload view; a failed load-more keeps the rows
            // already on screen.
            if (fragment.refreshing) {
                fragment.reloadView.show();
            }
            ToastUtils.show(fragment.getActivity(), obj.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol obj) {
        fragment.finishRefresh();
        if (fragment.refreshing) {
            fragment.reloadView.show();
        }
        ToastUtils.show(fragment.getActivity(), "网络异常,请稍后再试");
    }
}
