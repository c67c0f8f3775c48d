/*
 * Camera option of the pick dialog: it sets the fragment's ready flag, starts photo capture
 * through the fragment's photoHelper, then closes the dialog it was built with.
 */
package com.dorlenor.fragment;

import android.view.View;

import com.dorlenor.tools.view.LoadingDialog;

class PhotoPickDialogClickListener implements View.OnClickListener{

    final ChoicePicFragment fragment;
    final LoadingDialog dialog;

    PhotoPickDialogClickListener(ChoicePicFragment fragment,LoadingDialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 拍照
        fragment.ready = true;
        fragment.photoHelper.takePhoto(fragment);
        dialog.dismiss();
    }
}
