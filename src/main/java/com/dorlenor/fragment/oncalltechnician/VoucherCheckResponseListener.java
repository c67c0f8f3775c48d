/*
 * Handles the reply to a voucher check for TechnicianValidateFragment. A success code with data
 * holding a valid voucher opens CheckOwnersInfoActivity with the whole check data when check items
 * exist, and CheckVoucherItemActivity with only the voucher otherwise; anything else ends in a
 * toast. Both the success and the error path hide the loading dialog and set validateButton
 * clickable again, so another check can be started.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.os.Bundle;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncalltechnician.CheckVoucherItemActivity;
import com.dorlenor.activity.oncalltechnician.validate.CheckOwnersInfoActivity;
import com.dorlenor.gateway.bean.TechnicianVoucherCheckDataDTO;
import com.dorlenor.gateway.bean.TechnicianVoucherDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class VoucherCheckResponseListener implements HttpTools.HttpListener {

    final TechnicianValidateFragment voucherFragment;

    VoucherCheckResponseListener(TechnicianValidateFragment voucherFragment) {
        this.voucherFragment = voucherFragment;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        voucherFragment.hideLoadingDialog();
        if (ResponseProtocol.CODE_COMMON_SUCCESS == response.getCode()) {
            // The data is parsed as one TechnicianVoucherCheckDataDTO; a null result leaves
            // voucherDTO null too.
            TechnicianVoucherCheckDataDTO postDTO = new Gson().fromJson(response.getData(), TechnicianVoucherCheckDataDTO.class);
            TechnicianVoucherDTO voucherDTO = postDTO != null ? postDTO.getVoucher() : null;
            if (postDTO != null && voucherDTO != null && voucherDTO.isValid()) {
                // A non-empty check item list sends the whole check data under "data"; a null or
                // empty list sends only the voucher under the same key.
                if (postDTO.getCheckItems() != null && !postDTO.getCheckItems().isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", postDTO);
                    BaseActivity.openActivity(voucherFragment.getActivity(), CheckOwnersInfoActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    if (voucherDTO != null) {
                        bundle.putSerializable("data", voucherDTO);
                    }
                    BaseActivity.openActivity(voucherFragment.getActivity(), CheckVoucherItemActivity.class, bundle);
                }
            } else if (voucherDTO == null || !voucherDTO.isValid()) {
                ToastUtils.show(voucherFragment.getActivity(), "凭证无效或未生效");
            }
        } else {
            ToastUtils.show(voucherFragment.getActivity(), response.getMsg());
        }
        // Set after either branch of the response code.
        voucherFragment.validateButton.setClickable(true);
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        voucherFragment.hideLoadingDialog();
        ToastUtils.show(voucherFragment.getActivity(), "网络异常,请稍后再试!");
        voucherFragment.validateButton.setClickable(true);
    }
}
