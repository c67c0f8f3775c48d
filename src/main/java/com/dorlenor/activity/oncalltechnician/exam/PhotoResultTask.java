/*
 * Runs on the UI thread after SaveExamProjectActivity parses a camera result. It adds the photo to
 * the activity's photoAdapter as media type 1.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.text.TextUtils;

import com.dorlenor.bean.ImageItem;
import com.dorlenor.model.ImageItem2;
import com.dorlenor.tools.view.ToastUtils;

class PhotoResultTask implements Runnable {

    final SaveExamProjectActivity activity;
    final ImageItem2       result;

    PhotoResultTask(SaveExamProjectActivity activity, ImageItem2 result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // A null result does nothing; a result with an empty title shows a retry toast instead of
        // adding an image.
        if (this.result != null) {
            if (!TextUtils.isEmpty(this.result.getTitle())) {
                final ImageItem imgDto = new ImageItem();
                imgDto.setMediaType(1);
                // The URI is taken from the subtitle, while the title only decides whether a photo
                // is added.
                imgDto.setUri(this.result.getSubtitle().toString());
                this.activity.photoAdapter.addImage(imgDto);
            } else {
                ToastUtils.show(this.activity, "获取照片失败，请重试");
            }
        }
    }
}
