/*
 * Handles the reply to the registration phone check. Success starts the resend countdown; an
 * already-registered number gets a one-button dialog whose action returns the number to the
 * calling screen; other errors go to the error text.
 */
package com.dorlenor.activity.user;

import android.view.View;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.util.KeyboardUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class PhoneCheckListener implements HttpTools.HttpListener {
    final RegistActivity activity;

    PhoneCheckListener(RegistActivity registActivity) {
        this.activity = registActivity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        activity.dismissLoadingDialog();
        KeyboardUtils.hideKeyboard(activity);
        if (response.getCode() > ResponseProtocol.CODE_COMMON_SUCCESS) {
            // Only this exact server message, which says the number is already registered and
            // points to password recovery, opens the dialog; any other wording falls through to
            // the error text.
            if (response.getMsg().equals("该手机号已被注册，请使用找回密码")) {
                View contentView = activity.getLayoutInflater().inflate(R.layout.logout_dialog, null);
                LoadingDialog dialog = new LoadingDialog(activity).setView(contentView);
                dialog.show();

                TextView titleText = (TextView) contentView.findViewById(R.id.title_layout);

                // The cancel button and divider are hidden so the dialog offers a single action,
                // relabelled to go to login.
                contentView.findViewById(R.id.cancel_btn).setVisibility(View.GONE);

                TextView confim_btn = (TextView) contentView.findViewById(R.id.confim_btn);
                contentView.findViewById(R.id.view_line).setVisibility(View.GONE);
                titleText.setText("该手机号已经注册");
                confim_btn.setText("去登录");

                confim_btn.setOnClickListener(new LoginDialogClickListener(this, dialog));
            } else {
                activity.errorText.setText(response.getMsg());
            }
        } else {
            // A code at or below CODE_COMMON_SUCCESS counts as sent: the send button stays
            // disabled while countdownRunnable runs on the activity's handler.
            activity.sendCodeView.setEnabled(false);
            activity.handler.post(activity.countdownRunnable);
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol error) {
        activity.dismissLoadingDialog();
        activity.errorText.setText("请求失败 ,请检查网络");
    }
}
