package com.dorlenor.view;

import android.database.DataSetObserver;

/**
 * Resizes the photo grid to fit all its rows whenever the photos change.
 */
class UploadAdapterObserver extends DataSetObserver {
    final SaveProjectItemView saveProjectItemView;

    UploadAdapterObserver(SaveProjectItemView saveProjectItemView) {
        this.saveProjectItemView = saveProjectItemView;
    }

    @Override
    public void onChanged() {
        // Runs on every data change, so adding or deleting a photo grows or shrinks the grid at
        // once.
        SaveProjectItemView.setListViewHeightBasedOnChildren(saveProjectItemView.picGridView);
    }
}
