/*
 * Click handler for a SaveExamProjectActivity dialog button. It calls takePhoto on the activity's
 * photoResultParser, then dismisses the activity's loadingDialog.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.view.View;

class SaveExamClickListener implements View.OnClickListener {
    final SaveExamProjectActivity activity;

    SaveExamClickListener(SaveExamProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoResultParser.takePhoto();
        activity.loadingDialog.dismiss();
    }
}
