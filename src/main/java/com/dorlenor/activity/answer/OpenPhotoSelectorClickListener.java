/*
 * Opens PhotoSelectorActivity from AskActivity with a plain startActivity, so no result comes back
 * through onActivityResult. It then dismisses the dialog held in the activity's loadingDialog
 * field.
 */
package com.dorlenor.activity.answer;

import android.content.Intent;
import android.view.View;

import com.photoselector.ui.PhotoSelectorActivity;

/**
 * 照片选择器选值
 *
 */
class OpenPhotoSelectorClickListener implements View.OnClickListener {

    final AskActivity activity;

    OpenPhotoSelectorClickListener(AskActivity askActivity) {
        activity = askActivity;
    }

    @Override
    public void onClick(View v) {
        Intent photoSelector = new Intent(activity, PhotoSelectorActivity.class);
        activity.startActivity(photoSelector);
        activity.loadingDialog.dismiss();
    }

}
