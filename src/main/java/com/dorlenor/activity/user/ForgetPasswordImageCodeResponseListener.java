/*
 * Handles the reply to a request for the forgot-password image code. A success reply carries JSON
 * whose "imgurl" is downloaded, and ForgetPasswordImageCodeLoadListener then places the bitmap in
 * the activity. Other codes and failed requests end in a toast.
 */
package com.dorlenor.activity.user;

import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordImageCodeResponseListener implements HttpTools.HttpListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordImageCodeResponseListener(ForgetPasswordActivity forgetPasswordActivity) {
        this.activity = forgetPasswordActivity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            //获取图形验证码正常获取
            try {
                // getData must be a JSON object string with an "imgurl" key. A malformed body or a
                // missing key throws JSONException, which is caught below and shown as the
                // data-error toast.
                JSONObject data = new JSONObject(response.getData());
                String mImageUrl = data.getString("imgurl");
                //下载为图片
                ImageLoader.getInstance().loadImage(mImageUrl, new ForgetPasswordImageCodeLoadListener(this));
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
