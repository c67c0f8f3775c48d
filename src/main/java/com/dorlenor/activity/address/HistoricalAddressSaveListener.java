/*
 * Handles the reply to removing a historical address whose row HistoricalAddressActivity has
 * already taken out of its list. A refused request appends the kept address back to the adapter
 * and shows the server message. A transport error only shows a toast.
 */
package com.dorlenor.activity.address;

import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.Collections;

class HistoricalAddressSaveListener implements HttpTools.HttpListener {

    final HistoricalAddressActivity activity;
    /**
     * The removed address, kept so it can be restored if the server refuses.
     */
    final MemberAddressDTO address;

    HistoricalAddressSaveListener(HistoricalAddressActivity activity, MemberAddressDTO address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        // The row already left the list when it was tapped; a refused delete puts the address back
        // at the end.
        if (response.getCode() != ResponseProtocol.CODE_COMMON_SUCCESS) {
            activity.adapter.addAddresses(Collections.singletonList(address));
            ToastUtils.show(activity, response.getMsg());
        }

    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        // Unlike a refused request, a transport error does not restore the row.
        ToastUtils.show(activity, "网络异常请稍后重试!");
    }
}
