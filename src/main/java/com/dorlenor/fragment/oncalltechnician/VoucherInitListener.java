/*
 * Handles the reply to a voucher initialisation for VoucherInfoCheckFragment, keeping the posted
 * check data and the voucher the request was made with. On a success code it marks checkData as no
 * longer a first check, fills the fragment's item values from the posted data, then passes a
 * bundle built from the voucher to the fragment's listener. On a failure code or a network error
 * it writes a message to errorText and sets validateButton clickable again; the success path
 * leaves the button as it is.
 */
package com.dorlenor.fragment.oncalltechnician;

import com.dorlenor.gateway.bean.TechnicianVoucherCheckDataPostDTO;
import com.dorlenor.gateway.bean.TechnicianVoucherDTO;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class VoucherInitListener implements HttpTools.HttpListener {

    final VoucherInfoCheckFragment voucherInfoCheckFragment;
    final TechnicianVoucherCheckDataPostDTO postDTO;
    final TechnicianVoucherDTO voucherDTO;

    VoucherInitListener(VoucherInfoCheckFragment voucherInfoCheckFragment, TechnicianVoucherCheckDataPostDTO postDTO, TechnicianVoucherDTO voucherDTO) {
        this.voucherInfoCheckFragment = voucherInfoCheckFragment;
        this.postDTO = postDTO;
        this.voucherDTO = voucherDTO;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        if (ResponseProtocol.CODE_COMMON_SUCCESS == response.getCode()) {  //成功
            voucherInfoCheckFragment.checkData.setIsFirstCheck(false);
            voucherInfoCheckFragment.fillItemValues(postDTO);
            // The listener is optional; without one the item values are still filled.
            if (voucherInfoCheckFragment.listener != null) {
                voucherInfoCheckFragment.listener.onVoucherChecked(voucherInfoCheckFragment.buildBundle(voucherDTO));
            }
        } else {
            // A failure code shows the server's own message; network errors below show a fixed
            // one.
            voucherInfoCheckFragment.errorText.setText(response.getMsg());
            voucherInfoCheckFragment.validateButton.setClickable(true);
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        voucherInfoCheckFragment.errorText.setText("初始化凭证失败");
        voucherInfoCheckFragment.validateButton.setClickable(true);
    }
}
