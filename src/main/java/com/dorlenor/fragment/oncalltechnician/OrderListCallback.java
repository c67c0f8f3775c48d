/*
 * Handles the reply to one order page request from OrderListFragment.loadOrders and updates that
 * fragment's list, tab counter, empty text and reload view. The fragment's isRefreshing flag
 * decides whether the page replaces or extends the list.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.view.View;

import com.dorlenor.gateway.bean.TechnicianOrderDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class OrderListCallback implements HttpTools.HttpListener {

    final OrderListFragment fragment;

    OrderListCallback(final OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        // Both refresh indicators end first, whatever the outcome, and the empty text stays hidden
        // unless the result leaves the list empty.
        this.fragment.stopPullRefresh();
        fragment.noDataView.setVisibility(View.GONE);
        if (ResponseProtocol.CODE_COMMON_SUCCESS == response.getCode()) {
            List<TechnicianOrderDTO> dtos = new Gson().fromJson(response.getData(), new OrderListTypeToken(this).getType());
            // A pull-down refresh asked for page 0, so the old rows are dropped before it is
            // added.
            if (fragment.isRefreshing) {//下拉刷新
                fragment.adapter.clearOrders();
            }
            if (null != dtos && dtos.size() > 0) {
                //标记新订单
                dtos = fragment.markNewOrders(dtos);
                fragment.adapter.addOrders(dtos);
                // The tab counter shows all rows held, not just this page.
                if (fragment.getParentFragment() instanceof OncallTechnicianOrdersFragment) {
                    ((OncallTechnicianOrdersFragment) fragment.getParentFragment()).getTabStrip().setNums(fragment.adapter.getCount());
                }
                // Pull-up loading stays on only after a full page of 15; a page of 7 turns it off,
                // and an empty page leaves it as it was.
                fragment.pullToRefreshView.setPullLoadEnabled(fragment.isFullPage(dtos.size()));
            }
            //没有任何数据
            if (fragment.isAdapterEmpty(fragment.adapter)) {
                if (fragment.getParentFragment() instanceof OncallTechnicianOrdersFragment) {
                    ((OncallTechnicianOrdersFragment) fragment.getParentFragment()).getTabStrip().setNums(0);
                }
                fragment.noDataView.setText("暂无订单");
                fragment.noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            // The reload view appears only when a pull-down refresh fails; a failed pull-up keeps
            // the rows already shown.
            if (fragment.isRefreshing) {
                fragment.reloadView.show();
            }
            if (fragment.getParentFragment() instanceof OncallTechnicianOrdersFragment) {
                ((OncallTechnicianOrdersFragment) fragment.getParentFragment()).getTabStrip().setNums(0);
            }
            ToastUtils.show(fragment.getActivity(), response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol errorProtocol) {
        fragment.stopPullRefresh();
        fragment.reloadView.show();
        ToastUtils.show(fragment.getActivity(), "网络异常，请稍后再试");
    }
}
