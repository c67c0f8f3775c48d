/*
 * Handles the answer of the online check that RongCloudHelper.startCustomerService starts. It
 * always closes the loading dialog first, then opens the customer service chat only when the JSON
 * reply carries code 200 and status "1". Any other reply, and any failure, shows a toast instead.
 */
package com.dorlenor.rong;

import android.app.Activity;
import android.text.TextUtils;

import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imkit.RongIM;

final class OnlineCheckCallback implements com.sea_monster.d.b_2 {
    final LoadingDialog loadingDialog;
    final Activity activity;

    OnlineCheckCallback(LoadingDialog loadingDialog, Activity activity) {
        this.loadingDialog = loadingDialog;
        this.activity = activity;
    }

    @Override
    public void onComplete(com.sea_monster.d.a_2 request, Object result) {
        // The service's parser hands over the reply as the text of a JSON object, so the cast to
        // String holds.
        String data = (String) result;
        handleOnlineCheck(request, data);
    }

    public void handleOnlineCheck(com.sea_monster.d.a_2<String> request, String data) {
        loadingDialog.dismiss();

        // Empty or null text only dismisses the dialog, with no chat and no toast.
        if (!TextUtils.isEmpty(data)) {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(data).getAsJsonObject();

            int code = object.get("code").getAsInt();
            String status = object.get("status").getAsString();
            if (code == 200 && "1".equals(status)) {
                RongIM.getInstance().startCustomerServiceChat(activity, "KEFU144592482599655", null);
            } else {
                ToastUtils.show(activity, "");
            }
        }
    }

    @Override
    public void onFailure(com.sea_monster.d.a_2 request, com.sea_monster.c.a_2 e) {
        loadingDialog.dismiss();
        ToastUtils.show(activity, "");
    }
}
