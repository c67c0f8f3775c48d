/*
 * Handles the reply to the member address request for SelectAddressActivity. On success it parses
 * the JSON data into a list of MemberAddressDTO and shows it. Failures show a toast, and transport
 * errors also show the reload view.
 */
package com.dorlenor.activity.address;

import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;

import java.util.List;

class AddressListListener implements HttpTools.HttpListener {

    final SelectAddressActivity activity;

    AddressListListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        activity.loadingView.hideNow();
        // A success code with empty data also lands in the else branch, so it toasts the server
        // message just as a failure code does.
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS && !StringUtils.isEmpty(response.getData())) {
            List<MemberAddressDTO> ad = new Gson().fromJson(response.getData(), new MemberAddressListTypeToken(this).getType());
            // A null or empty parsed list leaves the screen unchanged and shows no toast.
            if (ad != null && !ad.isEmpty()) {
                activity.showAddresses(ad);
            }
        } else {
            ToastUtils.show(activity, response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        activity.loadingView.hideNow();
        activity.reloadView.show();
        ToastUtils.show(activity, "网络异常,请稍后再试");
    }
}
