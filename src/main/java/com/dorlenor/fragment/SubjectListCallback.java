/*
 * Handles a Q&A subject page response for SubjectListFragment. It clears the adapter on a first
 * page, appends non-empty results and updates pull-load from the page size.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.QaFeatureDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class SubjectListCallback implements HttpTools.HttpListener {

    final SubjectListFragment fragment;

    SubjectListCallback(SubjectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol obj) {
        fragment.finishRefresh();
        String data = obj.getData();
        if (obj.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            List<QaFeatureDTO> dataList = com.ab.j.s.a(data, new SubjectListType(this));
            // The adapter is cleared before the emptiness check, so a refresh that returns no
            // subjects leaves the list empty; pull-load then stays as it was.
            if (fragment.refreshing) {
                fragment.adapter.clear();
            }
            if (dataList != null && dataList.size() > 0) {
                fragment.adapter.addAll(dataList);
                fragment.refreshView.setPullLoadEnabled(fragment.isFullPage(dataList.size()));
            }
        } else {
            // The reload view appears only when a first page fails; later pages keep their rows
            // and only toast the server message.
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
