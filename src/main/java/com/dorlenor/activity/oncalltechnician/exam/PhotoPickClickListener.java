/*
 * Click handler for a SaveExamProjectActivity dialog button. It starts PhotoSelectorActivity from
 * that activity and then dismisses the activity's loadingDialog.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.content.Intent;
import android.view.View;

import com.photoselector.ui.PhotoSelectorActivity;

class PhotoPickClickListener implements View.OnClickListener {
    final SaveExamProjectActivity activity;

    PhotoPickClickListener(SaveExamProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);
        activity.startActivity(intent);
        activity.loadingDialog.dismiss();
    }
}
