/*
 * Handles the reply to an order-list request for OrderListFragment. On success it parses the data
 * into GoodOrderListDTO items and appends them, replacing the rows on a refresh. On failure it
 * shows a toast, and on a failed refresh it also shows the reload view.
 */
package com.dorlenor.fragment;

import com.dorlenor.gateway.bean.GoodOrderListDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class OrderListCallback implements HttpTools.HttpListener {
    final OrderListFragment fragment;

    OrderListCallback(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
        // The pull-to-refresh indicator is stopped first, whatever the outcome.
        fragment.finishRefresh();
        if (responseProtocol.getCode() == com.norvivia.protocol.ResponseProtocol.CODE_COMMON_SUCCESS) {
            List<GoodOrderListDTO> orders = new Gson().fromJson(responseProtocol.getData(), new com.dorlenor.fragment.OrderListTypeToken(
                    this).getType());
            // Only a refresh replaces the rows; a load-more appends its page to them.
            if (fragment.refreshing) {
                fragment.adapter.clear();
            }
            if (orders != null && orders.size() > 0) {
                fragment.adapter.addAll(orders);
                // Pull-up loading stays on only while pages come back full: 15 orders enable it
                // and 7 disable it. isFullPage also moves the next load-more on by one page. An
                // empty page skips this step, so the previous setting remains.
                fragment.refreshView.setPullLoadEnabled(fragment.isFullPage(orders.size()));
            }
        } else {
            // The reload view appears only when a refresh fails. A failed load-more keeps the rows
            // already shown.
            if (fragment.refreshing) {
                fragment.reloadView.show();
            }
            ToastUtils.show(fragment.getActivity(), responseProtocol.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        fragment.finishRefresh();
        if (fragment.refreshing) {
            fragment.reloadView.show();
        }
        ToastUtils.show(fragment.getActivity(), "网络异常,请稍后再试");
    }
}
