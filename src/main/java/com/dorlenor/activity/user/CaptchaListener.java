/*
 * Handles the reply to a captcha request. On success it reads an image URL from the JSON data and
 * starts an asynchronous load, whose result CaptchaImageLoadingListener shows; any failure ends as
 * a message in the activity's error text.
 */
package com.dorlenor.activity.user;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import org.json.JSONException;
import org.json.JSONObject;

class CaptchaListener implements HttpTools.HttpListener {
    final RegistActivity activity;

    CaptchaListener(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            try {
                JSONObject result = new JSONObject(response.getData());
                // A missing "imgurl" key throws JSONException and lands in the catch below.
                ImageLoader.getInstance().loadImage(result.getString("imgurl"), new CaptchaImageLoadingListener(this));
            } catch (JSONException e) {
                e.printStackTrace();
                activity.errorText.setText("数据异常，图形验证码获取失败");
            }
        } else {
            // Any non-success code shows the server's own message.
            activity.errorText.setText(response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol error) {
        activity.errorText.setText("获取图形验证码失败，请确认网络是否正常");
    }
}
