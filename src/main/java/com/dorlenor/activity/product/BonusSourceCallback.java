/*
 * Handles the bonus-source reply for PaySuccessActivity. On failure it shows a toast and leaves
 * the dialog alone. On success it parses the payload into the activity's bonusSourceInfo, fills
 * the detail and count labels, then shows the activity's loadingDialog. It writes straight into
 * the activity's package-visible fields, so gson, loadingDialog and both labels must be set before
 * a reply arrives.
 */
package com.dorlenor.activity.product;

import com.dorlenor.gateway.bean.BonusSourceInfoDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.reactive.functions.ResponseCallback;
import com.norvivia.protocol.ResponseProtocol;

import java.util.Locale;

class BonusSourceCallback implements ResponseCallback {

    final PaySuccessActivity activity;

    BonusSourceCallback(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object response) {
        // The cast assumes every response passed in is a ResponseProtocol; anything else throws
        // ClassCastException.
        ResponseProtocol responseProtocol = (ResponseProtocol) response;
        handleBonusSourceResponse(responseProtocol);
    }

    public void handleBonusSourceResponse(ResponseProtocol responseProtocol) {
        if (responseProtocol.getCode() != ResponseProtocol.CODE_COMMON_SUCCESS) {
            // Local errors get a fixed network-error toast, while server errors show the server's
            // own message.
            if (responseProtocol.isLocalErr()) {
                ToastUtils.show(activity, "网络异常,请稍后重试!");
            } else {
                ToastUtils.show(activity, responseProtocol.getMsg());
            }
            return;
        }
        activity.bonusSourceInfo = (BonusSourceInfoDTO) activity.gson.fromJson(responseProtocol.getData(), new BonusSourceTypeToken(this).getType());
        // A payload that parses to null dismisses the dialog instead of showing it.
        if (activity.bonusSourceInfo == null) {
            activity.loadingDialog.dismiss();
        } else {
            activity.luckyMoneyDetail.setText(StringUtils.nullToEmpty(activity.bonusSourceInfo.getDetail()));
            // An initial quantity of -1 shows a fixed teaser line instead of a count. Any other
            // value shows the share title, then the number formatted by StringUtils.formatNumber,
            // then the unit character.
            if (activity.bonusSourceInfo.getInitQuantity() == -1) {
                activity.luckyMoneyCount.setText("一大波红包正在袭来!");
            } else {
                activity.luckyMoneyCount.setText(String.format(Locale.getDefault(), "%s%s个",
                        StringUtils.nullToEmpty(activity.bonusSourceInfo.getShareTitle()),
                        StringUtils.formatNumber(activity.bonusSourceInfo.getInitQuantity())));
            }
            activity.loadingDialog.show();
        }
    }

}
