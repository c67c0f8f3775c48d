/*
 * On click, first dismisses CarExamActivity's loadingDialog and then asks the activity to generate
 * the report.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {

    final CarExamActivity activity;

    ConfirmDialogListener(CarExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadingDialog.dismiss();
        this.activity.generateReport();
    }
}
