/*
 * SaveProjectItemView listener that stores the ImageUploadAdapter it reports in the activity's
 * photoAdapter field, replacing any adapter stored there before.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import com.dorlenor.adapter.ImageUploadAdapter;
import com.dorlenor.view.SaveProjectItemView;

class SaveExamItemCallback implements SaveProjectItemView.TakePhotoListener {
    final SaveExamProjectActivity activity;

    SaveExamItemCallback(SaveExamProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdapterReady(ImageUploadAdapter adapter) {
        activity.photoAdapter = adapter;
    }
}
