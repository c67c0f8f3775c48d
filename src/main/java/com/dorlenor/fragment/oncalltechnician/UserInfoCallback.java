/*
 * Fills TechnicianUserCenterFragment's profile views from the user info response, or shows a toast
 * when the server or network reports failure.
 */
package com.dorlenor.fragment.oncalltechnician;

import com.dorlenor.gateway.bean.oncalltechnician.TechnicianDTO;
import com.dorlenor.gateway.bean.oncalltechnician.TechnicianUserInfoDto;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class UserInfoCallback implements HttpTools.HttpListener {

    final TechnicianUserCenterFragment fragment;

    UserInfoCallback(final TechnicianUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        if (ResponseProtocol.CODE_COMMON_SUCCESS == response.getCode()) {
            TechnicianUserInfoDto userInfoDto = new Gson().fromJson(
                    response.getData(), TechnicianUserInfoDto.class);
            // Nothing is shown when the parsed body or its nested info is missing.
            if (userInfoDto != null && null != userInfoDto.getInfo()) {
                TechnicianDTO technicianDTO = userInfoDto.getInfo();
                fragment.userNameView.setText(technicianDTO.getNick());
                fragment.userPhoneView.setText(technicianDTO.getMobile());
                // A missing count or rating leaves that view's text as it was; the value becomes
                // text with + "", since a whole number passed directly would select setText(int),
                // which takes a string resource id.
                if(null != technicianDTO.getFinishedOrders())
                    fragment.orderNumView.setText(technicianDTO.getFinishedOrders() + "");
                if(null != technicianDTO.getAverageCommentStar())
                    fragment.starView.setText(technicianDTO.getAverageCommentStar() + "");
            }
        } else {
            ToastUtils.show(fragment.getActivity(), response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol errorProtocol) {
        // On network failure the views keep their current text.
        ToastUtils.show(fragment.getActivity(), "网络异常，请稍后再试");
    }

}
