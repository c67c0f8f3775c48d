/*
 * Handles the reply to a registration request. A success code stores the member header value and
 * member info from the JSON data, clears the remembered phone, shows a toast, hands UserFragment
 * an observable that emits 1 through MemoryCache, sets the result and closes the screen.
 */
package com.dorlenor.activity.user;

import com.reactive.ApiObservable;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.fragment.UserFragment;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.tools.MemoryCache;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RegisterListener implements HttpTools.HttpListener {
    final RegistActivity activity;

    RegisterListener(RegistActivity registActivity) {
        this.activity = registActivity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        // Dismissed before branching so every reply closes it; codes below CODE_COMMON_SUCCESS
        // then do nothing else.
        activity.dismissLoadingDialog();
        if (response.getCode() > ResponseProtocol.CODE_COMMON_SUCCESS) {
            activity.errorText.setText(response.getMsg());
        } else if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            if (!TextUtils.isEmpty(response.getData())) {
                try {
                    Map<String, String> map = new HashMap();
                    JSONObject jsonObject = new JSONObject(response.getData());
                    // Missing keys give empty strings through optString, so this step does not
                    // throw for an absent header value.
                    map.put("x-cby-member", jsonObject.optString("x-cby-member"));
                    AppSettings.getInstance().saveAll(map);
                    jsonObject = new JSONObject(response.getData());
                    MemInfo info = activity.gson6.fromJson(jsonObject.optString("info"), MemInfo.class);
                    AppSettings.getInstance().saveMemInfo(info);
                    // Clears the saved registration phone once registration succeeds, and the
                    // field, which onDestroy would otherwise save back.
                    AppSettings.getInstance().putString("RegPhone", "");
                    activity.phoneInput.setText("");
                } catch (Exception e) {
                    System.out.println(Log.getStackTraceString(e));
                }
            }
            ToastUtils.show(activity, "新用户注册成功.");
            MemoryCache.getInstance().deliverTo(UserFragment.class.getName(), ApiObservable.create(new SingleValueOnSubscribe(this)));
            BaseActivity.setActivityResult((Activity) activity, (Bundle) null);
            BaseActivity.closeActivity(activity);
            // The static countdown goes back to 60 so a later registration screen starts a full
            // timer.
            RegistActivity.countdownSeconds = 60;
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol error) {
        activity.dismissLoadingDialog();
        activity.errorText.setText(error.getMsg());
    }
}
