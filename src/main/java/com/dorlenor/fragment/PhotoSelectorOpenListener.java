/*
 * Album option of the pick dialog: it sets the fragment's ready flag and opens
 * PhotoSelectorActivity with a plain startActivity, so no activity result returns to this
 * fragment. It then dismisses the dialog.
 */
package com.dorlenor.fragment;

import android.content.Intent;
import android.view.View;

import com.dorlenor.tools.view.LoadingDialog;
import com.photoselector.ui.PhotoSelectorActivity;

class PhotoSelectorOpenListener implements View.OnClickListener{

    final ChoicePicFragment fragment;

    final LoadingDialog dialog;

    PhotoSelectorOpenListener(ChoicePicFragment fragment,LoadingDialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        // 打开相册
        fragment.ready = true;
        Intent intent = new Intent(
                fragment.getActivity(), PhotoSelectorActivity.class);
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
