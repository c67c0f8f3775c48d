/*
 * Turns one photo result into a selected image in AskActivity's grid. A null result does nothing.
 * A result with a non-empty title and a thumbnail raises the shared selected-media count and adds
 * an image item built from the thumbnail, with the subtitle as its URI. Any other result shows a
 * retry toast.
 */
package com.dorlenor.activity.answer;

import android.text.TextUtils;

import com.dorlenor.bean.ImageItem;
import com.dorlenor.model.ImageItem2;
import com.dorlenor.tools.view.ToastUtils;
import com.photoselector.controller.PhotoSelecter;

/**
 * 图片加载
 *
 */
class ImageLoadRunnable implements Runnable {

    final AskActivity activity;

    final ImageItem2 imageResult;

    ImageLoadRunnable(AskActivity askActivity, ImageItem2 photoResult) {
        activity = askActivity;
        imageResult = photoResult;
    }

    @Override
    public void run() {
        if (imageResult != null) {
            if (!TextUtils.isEmpty(imageResult.getTitle()) && imageResult.getThumbnail() != null) {
                PhotoSelecter.setSelectedMediaCount(PhotoSelecter.getSelectedMediaCount() + 1);
                ImageItem e = new ImageItem();
                e.setBitmap(imageResult.getThumbnail());
                e.setMediaType(1);
                e.setUri(imageResult.getSubtitle());
                activity.addImage(e);
            } else {
                ToastUtils.show(activity, "获取图片失败，请重试");
            }
        }
    }

}
