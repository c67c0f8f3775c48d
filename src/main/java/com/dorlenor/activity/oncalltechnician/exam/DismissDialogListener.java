/*
 * Click handler that only dismisses CarExamActivity's loadingDialog and changes nothing else.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final CarExamActivity activity;

    DismissDialogListener(CarExamActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.loadingDialog.dismiss();
    }
}
