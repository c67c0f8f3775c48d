/*
 * Handles the reply to the request that FinishedOrdersFragment.loadOrders sends, writing straight
 * into the fragment's adapter, list view, hint and reload view. On a success code the data is
 * parsed as a list of orders, and the adapter is cleared only when the refreshing flag marks a
 * pull-down, so pull-up pages append. The flag is set by FinishedOrdersRefreshListener before the
 * request and also decides whether a failure code shows the reload view.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.view.View;

import com.dorlenor.gateway.bean.TechnicianFinishedOrderDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class FinishedOrdersCallback implements HttpTools.HttpListener {

    final FinishedOrdersFragment ordersFragment;

    FinishedOrdersCallback(FinishedOrdersFragment ordersFragment) {
        this.ordersFragment = ordersFragment;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        // The refresh indicators are stopped first, whatever the outcome below.
        ordersFragment.stopRefreshing();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // The hint is hidden up front and shown again below only if the adapter ends up empty.
            ordersFragment.noDataHint.setVisibility(View.GONE);
            // The FinishedOrdersTypeToken subclass keeps the element type, so Gson builds
            // TechnicianFinishedOrderDTO objects rather than generic maps.
            List<TechnicianFinishedOrderDTO> orders =
                    (List<TechnicianFinishedOrderDTO>) new Gson()
                            .fromJson(response.getData(), new FinishedOrdersTypeToken(this).getType());
            if (ordersFragment.refreshing) {
                ordersFragment.adapter.clear();
            }

            // A null or empty page leaves the pull-up setting unchanged; otherwise pull-up stays
            // enabled only for a full page, e.g. exactly 15 orders keep it on.
            if (orders != null && orders.size() > 0) {
                ordersFragment.adapter.addAll(orders);
                ordersFragment.listView.setPullLoadEnabled(ordersFragment.isFullPage(orders.size()));
            }
            if (ordersFragment.isAdapterEmpty(ordersFragment.adapter)){
                ordersFragment.noDataHint.setText("暂无订单");
                ordersFragment.noDataHint.setVisibility(View.VISIBLE);
            }
        } else {
            // A failure code on pull-up keeps the rows already shown and only toasts the server
            // message; on pull-down the reload view is shown as well.
            if (ordersFragment.refreshing) {
                ordersFragment.reloadView.show();
            }
            ToastUtils.show(ordersFragment.getActivity(), response.getMsg());
        }
    }

    /**
     * Network errors show the reload view whatever the mode, and stop the refresh
     * indicators.
     */
    @Override
    public void onErrorResponse(ResponseProtocol response) {
        ordersFragment.stopRefreshing();
        ordersFragment.reloadView.show();
        ToastUtils.show(ordersFragment.getActivity(), "网络异常，请稍后再试");
    }
}
