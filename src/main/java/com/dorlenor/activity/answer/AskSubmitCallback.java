/*
 * Drives the UI around submitting a question from AskActivity. b() logs an analytics event, hides
 * the keyboard and shows a loading dialog kept on the activity, and c() clears the activity's
 * submitting flag. The two a(...) methods dismiss that dialog and handle either a failure or a
 * response body. A body with a success code shows a toast and closes the activity one second later
 * through DelayedFinishTask, while any other code shows the server message and re-enables input.
 */
package com.dorlenor.activity.answer;

import android.text.TextUtils;

import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.KeyboardUtils;
import com.norvivia.protocol.ResponseProtocol;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交问题回调
 *
 */
class AskSubmitCallback extends com.ab.f.n {

    final AskActivity activity;

    AskSubmitCallback(AskActivity askActivity) {
        activity = askActivity;
    }

    @Override
    public void b() {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "qa_ask_submit");
        KeyboardUtils.hideKeyboard(activity);
        activity.loadingDialog = new LoadingDialog(activity).setMessage("问题提交中...");
        activity.loadingDialog.show();
    }

    @Override
    public void c() {
        activity.submitting = false;
    }

    @Override
    public void a(int statusCode, String s, Throwable e) {
        activity.loadingDialog.dismiss();
        activity.setInputEnabled(true);
        ToastUtils.show(activity, "网络异常请稍后再试!");
    }

    @Override
    public void a(int statusCode, String string) {
        activity.loadingDialog.dismiss();
        // An empty body only dismisses the dialog; input is not re-enabled here.
        if (!TextUtils.isEmpty(string)) {
            // These defaults stay for any field that is absent or null, or that comes after a
            // parse error: code "-1", empty data and empty msg.
            String code = "-1";
            String data = "";
            String msg = "";
            try {
                JSONObject o = new JSONObject(string);
                if (!o.isNull("code")) {
                    code = o.getString("code");
                }
                if (!o.isNull("data")) {
                    data = o.getString("data");
                }
                if (!o.isNull("msg")) {
                    msg = o.getString("msg");
                }
            } catch (JSONException e) {

            }
            ResponseProtocol protocol = new ResponseProtocol(Long.valueOf(code).longValue(), data, msg, string);
            if (protocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
                ToastUtils.show(activity, "提问成功,请耐心等待回答");
                Timer timer = new Timer();
                timer.schedule(new DelayedFinishTask(this), 1000L);

            } else {
                ToastUtils.show(activity, protocol.getMsg());
                activity.setInputEnabled(true);
            }
        }
    }

}
