/*
 * Handles the reply to deleting an address from the AddressControlActivity list. Any response that
 * arrives reloads the list, and the server message is shown first when the code is not success. A
 * transport error only shows a fixed toast and leaves the list as it is.
 */
package com.dorlenor.activity.address;

import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class DeleteAddressListener implements HttpTools.HttpListener {

    final AddressControlActivity.AddressItemListener parent;

    DeleteAddressListener(AddressControlActivity.AddressItemListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
        if (responseProtocol.getCode() != ResponseProtocol.CODE_COMMON_SUCCESS) {
            ToastUtils.show(parent.activity, responseProtocol.getMsg());
        }
        // Reloads even after a refused delete, so the list shows the server's state either way.
        parent.activity.loadAddresses();
    }

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        ToastUtils.show(parent.activity, "删除地址失败!");
    }
}
