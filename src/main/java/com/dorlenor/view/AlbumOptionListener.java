package com.dorlenor.view;

import android.content.Intent;
import android.view.View;

import com.dorlenor.tools.view.LoadingDialog;
import com.photoselector.ui.PhotoSelectorActivity;

/**
 * The album option of the photo dialog: closes the dialog and opens the photo selector, whose
 * picks come back by the "imageSelectedAction" broadcast.
 */
class AlbumOptionListener implements View.OnClickListener {
    final SaveProjectItemView saveProjectItemView;
    final LoadingDialog dialog;

    /**
     * Both references are held so the click can reach the item's context and close its dialog.
     */
    AlbumOptionListener(SaveProjectItemView saveProjectItemView, LoadingDialog dialog) {
        this.saveProjectItemView = saveProjectItemView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, so it is not left showing under the selector.
        dialog.dismiss();
        Intent intent = new Intent(saveProjectItemView.context, PhotoSelectorActivity.class);
        saveProjectItemView.context.startActivity(intent);
    }
}
