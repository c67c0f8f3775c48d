/*
 * Sends a voucher code to TechnicianVoucherApi for checking, taking it from the text field or from
 * CaptureActivity's result. Both paths end in submitCode, which ignores empty input, then shows a
 * loading dialog, blocks the validate button and hides the keyboard before the request; the reply
 * goes to VoucherCheckResponseListener. showLoadingDialog and hideLoadingDialog share the
 * loadingDialog field.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.config.AppSettings;
import com.dorlenor.fragment.BaseFragment;
import com.dorlenor.gateway.api.TechnicianVoucherApi;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.zxing.activity.CaptureActivity;

/**
 * Validates a voucher code obtained by scanning or typed, and offers a call to the service phone.
 */
public class TechnicianValidateFragment extends BaseFragment implements View.OnClickListener {

    private ImageButton callButton;
    private View backButton;
    /**
     * Unlike the other views this one is package-visible, so classes in this package can reach it.
     */
    Button validateButton;
    private Button scanButton;
    private EditText codeEdit;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.validate_layout, null);
        callButton = (ImageButton) view.findViewById(R.id.call_btn);
        validateButton = (Button) view.findViewById(R.id.validate);
        scanButton = (Button) view.findViewById(R.id.scan_btn);
        backButton = view.findViewById(R.id.btnLeft);
        codeEdit = (EditText) view.findViewById(R.id.validate_num);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        callButton.setOnClickListener(this);
        validateButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
    }

    /**
     * Request code that ties a CaptureActivity result back to the scan button.
     */
    private static final int REQUEST_SCAN_CODE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted result of the scan request is submitted; a cancelled scan does nothing.
        // The code is read from the "data" extra.
        if (requestCode == REQUEST_SCAN_CODE && resultCode == Activity.RESULT_OK) {
            String code = data.getStringExtra("data");
            submitCode(code);
        }
    }

    /**
     * The validate button submits the typed code, as a scan submits the scanned one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.validate:
                submitCode(codeEdit.getText().toString());
                break;
            case R.id.call_btn:
                // Offers a call to the service phone number from AppSettings.
                DialogUtils.showCallDialog(getActivity(), AppSettings.servicePhone, "呼叫总部电话");
                break;
            case R.id.scan_btn:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, REQUEST_SCAN_CODE);
                break;
            case R.id.btnLeft:
                BaseActivity.closeActivity(getActivity());
                break;
        }
    }

    private void submitCode(String data) {
        // Null or empty input returns before any dialog or request, so tapping validate with an
        // empty field does nothing. Input of only spaces passes and is sent trimmed.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        showLoadingDialog("请稍后");
        // Further taps on the validate button are blocked once a code is sent.
        validateButton.setClickable(false);
        KeyboardUtils.hideKeyboard(getActivity());
        System.out.println("data:" + data.trim());
        TechnicianVoucherApi.getCheckData(data.trim(), new VoucherCheckResponseListener(this));

    }

    public void showLoadingDialog(String msg) {
        // Each call makes a new dialog with the given message; hideLoadingDialog dismisses the
        // latest one.
        loadingDialog = new LoadingDialog(getActivity()).setMessage(msg);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        // Covers a hide before any dialog was shown.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }
}
