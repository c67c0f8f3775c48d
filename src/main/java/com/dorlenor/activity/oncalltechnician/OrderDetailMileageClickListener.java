/*
 * Validates the VIN and mileage typed into a dialog. When both pass, it submits the car info to
 * the order activity and closes the dialog.
 */
package com.dorlenor.activity.oncalltechnician;

import android.view.View;
import android.widget.EditText;

import com.dorlenor.tools.view.ToastUtils;

class OrderDetailMileageClickListener implements View.OnClickListener {

    final TechnicianOrderDetailActivity activity;
    final EditText vinInput;
    final EditText mileageInput;
    final boolean noVin;

    OrderDetailMileageClickListener(TechnicianOrderDetailActivity activity,
            EditText vinInput, EditText mileageInput, boolean noVin) {
        this.activity = activity;
        this.vinInput = vinInput;
        this.mileageInput = mileageInput;
        this.noVin = noVin;
    }

    @Override
    public void onClick(View v) {
        // The VIN is trimmed and upper-cased before the check, so lower-case input is accepted.
        String vinNumber = vinInput.getText().toString().trim().toUpperCase();
        String mileageNumber = mileageInput.getText().toString().trim();
        try {
            // The mileage is parsed only to check it and the value is discarded: empty text or
            // 12.5 fails, and the trimmed string is what gets submitted.
            Integer.valueOf(mileageNumber);
        } catch (Exception e) {
            ToastUtils.show(activity, "公里数输入格式错误");
            return;
        }

        if (noVin) {
            activity.submitCarInfo("", mileageNumber);
        } else {
            // A VIN of 17 characters or more passes. A shorter one returns here with a toast,
            // leaving the dialog open.
            if (vinNumber.length() < 17) {
                ToastUtils.show(activity, "车架号长度为17位");
                return;
            }
            activity.submitCarInfo(vinNumber, mileageNumber);
        }
        activity.loadingDialog.dismiss();
    }

}
