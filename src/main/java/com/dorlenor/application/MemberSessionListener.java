/*
 * Acts on the server's reply about the stored member header. On the success code, a JSON data
 * object whose action is clean removes the header and sends the user to login, and an update
 * action saves the new header value. Any other reply leaves stored state untouched.
 */
package com.dorlenor.application;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.tools.manager.ActivityManager2;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class MemberSessionListener implements HttpTools.HttpListener {

    final ActivityTracker tracker;

    MemberSessionListener(ActivityTracker tracker) {

        this.tracker = tracker;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        if (response.getCode() != ResponseProtocol.CODE_COMMON_SUCCESS) {

            return;
        }

        String session = response.getData();

        if (TextUtils.isEmpty(session)) {

            return;
        }

        JSONObject json;

        try {

            json = new JSONObject(session);

            String action = json.optString("action");

            if ("clean".equals(action)) {

                AppSettings.getInstance().remove("x-cby-member");

                Activity activity = ActivityManager2.getInstance().getCurrentActivity();

                if (activity != null) {

                    // Returning to main first leaves login on top of it; with no current activity
                    // the header is still removed but no screen opens.
                    BaseActivity.backToMain(activity, (Bundle) null);
                    BaseActivity.openActivity(activity, LoginActivity.class, null);
                }

            } else if ("update".equals(action)) {

                Map<String, String> header = new HashMap<String, String>();

                // optString gives an empty string when header is absent, and that value is saved
                // as well.
                header.put("x-cby-member", json.optString("header"));

                AppSettings.getInstance().saveAll(header);
            }

        }
        catch (JSONException e) {

            // Malformed data is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {

    }

}
