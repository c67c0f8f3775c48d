/*
 * Handles the reply to a change-bound-phone image-code request. A success reply carries JSON whose
 * "imgurl" is passed to ImageLoader with an AvatarLoadingListener built on this listener. Other
 * codes and failed requests end in a toast.
 */
package com.dorlenor.activity.user;

import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyBindPhoneImageCodeResponseListener implements HttpTools.HttpListener {
    final ModifyBindPhoneActivity activity;

    ModifyBindPhoneImageCodeResponseListener(ModifyBindPhoneActivity modifyBindPhoneActivity) {
        this.activity = modifyBindPhoneActivity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            //获取图形验证码正常获取
            try {
                // The data must be a JSON object string holding "imgurl". A malformed body or a
                // missing key throws JSONException and produces the data-error toast.
                JSONObject data = new JSONObject(response.getData());
                String mImageUrl = data.getString("imgurl");
                //下载为图片
                ImageLoader.getInstance().loadImage(mImageUrl, new AvatarLoadingListener(this));
            } catch (JSONException ex) {
                ex.printStackTrace();
                Toast.makeText(activity, "数据异常，图形验证码获取失败", Toast.LENGTH_SHORT).show();
            }

        } else {
            //获取图形验证码异常
            Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        Toast.makeText(activity, "获取图形验证码失败，请确认网络是否正常", Toast.LENGTH_SHORT).show();
    }
}
