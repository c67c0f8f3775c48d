/*
 * Fills the wash order form from the init request and hides the loading view on every reply. A
 * success whose parsed info carries an order copies it into the activity's orderDto and shows it
 * through fillOrderInfo. A failure code or a network error shows the reload view with a toast.
 */
package com.dorlenor.activity.oncallwash;

import com.dorlenor.gateway.bean.WashInitInfoDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class WashInitListener implements HttpTools.HttpListener {
	final  WashCarActivity activity;
	WashInitListener(WashCarActivity activity){
		this.activity=activity;
	}
    @Override
    public void onSuccessResponse(ResponseProtocol rp) {
        activity.loadingView.hideNow();
        String data = rp.getData();
        if (rp.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            WashInitInfoDTO initDto = (WashInitInfoDTO) com.ab.j.s.a(data,WashInitInfoDTO.class);
            // A success with no parsed info or no inner order leaves the form unchanged and shows
            // no reload view.
            if (initDto != null) {
                if (initDto.getDto() != null) {
					activity.orderDto=initDto.getDto();
					activity.fillOrderInfo();
                }
            }
        } else {
            ToastUtils.show(activity, rp.getMsg());
			activity.reloadView.show();
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol rp) {
        activity.loadingView.hideNow();
		activity.reloadView.show();
        ToastUtils.show(activity, "网络异常,请稍后再试");
    }
}
