/*
 * Handles a service order page response for ServiceOrderListFragment. It adds the parsed orders to
 * the fragment's adapter and decides whether more pages can be pulled. The fragment's refreshing
 * flag tells a first page from a later one.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.ServiceOrderListDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class ServiceOrderCallback implements HttpTools.HttpListener {

    final ServiceOrderListFragment fragment;

    ServiceOrderCallback(ServiceOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol obj) {
        fragment.finishRefresh();
        String data = obj.getData();
        if (obj.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // Parsed only on success, so a failure's data of another shape is not read as a list.
            List<ServiceOrderListDTO> dataList = fragment.gson.fromJson(data, new ServiceOrderListType(this).getType());
            // A null or empty list changes nothing, so on a refresh the old rows stay and
            // pull-load keeps its previous setting.
            if (dataList != null && dataList.size() > 0) {
                if (fragment.refreshing) {
                    fragment.adapter.clear();
                }
                fragment.adapter.addAll(dataList);
                fragment.refreshView.setPullLoadEnabled(fragment.isFullPage(dataList.size()));
            }
        } else {
            // Only a failed first page shows the reload view; a failed later page keeps the rows
            // already shown.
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
