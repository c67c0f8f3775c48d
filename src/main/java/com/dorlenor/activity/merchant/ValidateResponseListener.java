/*
 * Handles the redemption sent by ConfirmPlateClickListener. Both callbacks hide the plate
 * keyboard, dismiss the plate dialog and re-enable the buttons. A success code then resets the
 * screen for the next coupon and shows the result dialog. Any other code shows the server message
 * in a one-button dialog, and a network error shows a toast.
 */
package com.dorlenor.activity.merchant;

import android.view.View;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.KeyboardUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class ValidateResponseListener implements HttpTools.HttpListener {
    final ConfirmPlateClickListener confirmListener;
    /**
     * The clicked confirm button, used only as a context for hiding the keyboard and building the
     * failure dialog.
     */
    final View view;

    ValidateResponseListener(ConfirmPlateClickListener confirmPlateClickListener, View view) {
        this.confirmListener = confirmPlateClickListener;
        this.view = view;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
        KeyboardUtils.hideKeyboard(this.confirmListener.activity.plateNumberEdit, this.view.getContext());
        this.confirmListener.activity.dialog.dismiss();
        this.confirmListener.activity.setButtonsEnabled(true);
        if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            // Resetting hides the coupon details, brings back the validate button, clears the
            // plate number and sets the province back to the fixed default prefix.
            this.confirmListener.activity.containLayout.setVisibility(View.GONE);
            this.confirmListener.activity.validateButton.setVisibility(View.VISIBLE);
            this.confirmListener.activity.plateNumberEdit.setText("");
            this.confirmListener.activity.plateProvinceText.setText("浙");
            // The server message becomes the text of the auto-dismissing result dialog.
            this.confirmListener.activity.showValidateResult(R.drawable.icon3, responseProtocol.getMsg());
            return;
        }
        // The logout_dialog layout is reused: the divider and cancel button are hidden, leaving
        // only the confirm button, which closes this dialog.
        View inflate = this.confirmListener.activity.getLayoutInflater().inflate(R.layout.logout_dialog, null);
        LoadingDialog loadingDialog = new LoadingDialog(this.view.getContext()).setView(inflate);
        loadingDialog.show();
        ((TextView) inflate.findViewById(R.id.title_layout)).setText(responseProtocol.getMsg());
        TextView textView = (TextView) inflate.findViewById(R.id.confim_btn);
        inflate.findViewById(R.id.view_line).setVisibility(View.GONE);
        inflate.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        textView.setOnClickListener(new DialogDismissClickListener(this, loadingDialog));
    }

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        KeyboardUtils.hideKeyboard(this.confirmListener.activity.plateNumberEdit, this.view.getContext());
        this.confirmListener.activity.dialog.dismiss();
        this.confirmListener.activity.setButtonsEnabled(true);
        ToastUtils.show(this.confirmListener.activity, "网络异常,请稍后再试");
    }
}
