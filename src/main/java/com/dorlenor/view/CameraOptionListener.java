package com.dorlenor.view;

import android.view.View;

import com.dorlenor.tools.view.LoadingDialog;

/**
 * The camera option of the photo dialog: closes the dialog and takes a photo through the item's
 * picker.
 */
class CameraOptionListener implements View.OnClickListener {
    final SaveProjectItemView saveProjectItemView;
    final LoadingDialog dialog;

    CameraOptionListener(SaveProjectItemView saveProjectItemView, LoadingDialog dialog) {
        this.saveProjectItemView = saveProjectItemView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The dialog is closed before the item's callback takes the photo.
        saveProjectItemView.itemCallback.takePhoto();
    }
}
