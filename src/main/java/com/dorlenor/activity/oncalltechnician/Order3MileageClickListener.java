/*
 * Validates the VIN and mileage typed into a dialog. When both pass, it starts service on the
 * order activity and closes the dialog.
 */
package com.dorlenor.activity.oncalltechnician;

import android.view.View;
import android.widget.EditText;

import com.dorlenor.tools.view.ToastUtils;

class Order3MileageClickListener implements View.OnClickListener {

    final TechnicianOrder3DetailActivity activity;
    final EditText vinInput;
    final EditText mileageInput;
    final boolean noVin;

    Order3MileageClickListener(TechnicianOrder3DetailActivity activity,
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
            // The mileage is parsed only as a check and the value is dropped: input such as an
            // empty string or 12.5 fails, and the trimmed text is what gets sent.
            Integer.valueOf(mileageNumber);
        } catch (Exception e) {
            ToastUtils.show(activity, "公里数输入格式错误");
            return;
        }

        if (noVin) {
            activity.startService("", mileageNumber);
        } else {
            // A VIN of 17 characters or more passes. A shorter one stops here with a toast and the
            // dialog still open.
            if (vinNumber.length() < 17) {
                ToastUtils.show(activity, "车架号长度为17位");
                return;
            }
            activity.startService(vinNumber, mileageNumber);
        }
        activity.loadingDialog.dismiss();
    }

}
