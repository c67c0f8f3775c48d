/*
 * Handles the reply that loads historical addresses into HistoricalAddressActivity. Each reply
 * first stops the refresh indicator. A success with non-empty data is parsed through
 * HistoricalAddressTypeToken and added to the adapter, and a failure code shows the server
 * message. After either code, pull-to-load is turned off.
 */
package com.dorlenor.activity.address;

import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

class HistoricalAddressListener implements HttpTools.HttpListener {

    final HistoricalAddressActivity activity;

    HistoricalAddressListener(HistoricalAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        activity.stopRefresh();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            if (!StringUtils.isEmpty(response.getData())) {
                List<MemberAddressDTO> memberAddressDTOs = activity.gson.fromJson(response.getData(),
                        new HistoricalAddressTypeToken(this).getType());
                // With hasFooter set, the old rows are cleared before anything is added, so a
                // reload replaces the list instead of extending it.
                if (activity.hasFooter) {
                    activity.adapter.clearAddresses();
                }
                // A null or empty list adds nothing; if the rows were cleared above, the list is
                // left empty.
                if (memberAddressDTOs != null && memberAddressDTOs.size() > 0) {
                    if (null != activity.adapter) {
                        activity.setupAdapter();
                        activity.adapter.addAddresses(memberAddressDTOs);
                    }
                }
            }
        } else if (response.getCode() != ResponseProtocol.CODE_COMMON_SUCCESS) {
            ToastUtils.show(activity, response.getMsg());
        }
        // Runs for success and failure codes alike, but not on a transport error.
        activity.pullToRefreshView.setPullLoadEnabled(false);
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.stopRefresh();
        ToastUtils.show(activity, "网络异常,请稍后重试");
    }
}
