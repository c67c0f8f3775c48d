/*
 * Handles the reply to a password-reset request. On success it stores the member header value and
 * the member info from the JSON data in AppSettings, hands UserFragment a refresh observable
 * through MemoryCache, sets the activity result and closes the screen; failures show a message in
 * the error text.
 */
package com.dorlenor.activity.user;

import com.reactive.ApiObservable;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.fragment.UserFragment;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.tools.MemoryCache;
import com.umeng.analytics.MobclickAgent;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ForgetPasswordListener implements HttpTools.HttpListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordListener(ForgetPasswordActivity forgetPasswordActivity) {
        this.activity = forgetPasswordActivity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        // The dialog is closed first so it goes away on every path, including codes below
        // CODE_COMMON_SUCCESS, which match neither branch and show nothing.
        activity.dismissLoadingDialog();
        if (response.getCode() > ResponseProtocol.CODE_COMMON_SUCCESS) {
            activity.errorText.setText(response.getMsg());
        } else if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            if (!TextUtils.isEmpty(response.getData())) {
                try {
                    Map<String, String> map = new HashMap();
                    JSONObject jsonObject = new JSONObject(response.getData());
                    // optString yields an empty string when the key is absent, so an empty value
                    // is saved instead of an exception being raised.
                    map.put("x-cby-member", jsonObject.optString("x-cby-member"));
                    AppSettings.getInstance().saveAll(map);
                    jsonObject = new JSONObject(response.getData());
                    MemInfo info = activity.gson3.fromJson(jsonObject.optString("info"), MemInfo.class);
                    AppSettings.getInstance().saveMemInfo(info);
                } catch (Exception e) {
                    System.out.println(Log.getStackTraceString(e));
                }
            }
            Toast.makeText(activity, "密码重置成功", Toast.LENGTH_SHORT).show();
            MemoryCache.getInstance().deliverTo(UserFragment.class.getName(), ApiObservable.create(new ForgetPasswordSubscriber(this)));
            BaseActivity.setActivityResult((Activity) activity, (Bundle) null);
            BaseActivity.closeActivity(activity);
            // The static countdown is reset so the next reset screen starts its code timer at 60
            // again.
            ForgetPasswordActivity.countdown = 60;
            MobclickAgent.onEvent(activity, "mine_login_forget_newpass");
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol error) {
        activity.dismissLoadingDialog();
        activity.errorText.setText(error.getMsg());
    }
}
