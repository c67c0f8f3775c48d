/*
 * Click handler that first passes the activity to com.ab.j.m.a, then removes the AskActivity grid
 * item at the index stored in pendingCount. It also lowers the selected-media count by one and
 * appends a new placeholder (media type 2) through addImage.
 */
package com.dorlenor.activity.answer;

import android.view.View;

import com.dorlenor.bean.ImageItem;
import com.photoselector.controller.PhotoSelecter;

/**
 * 删除图片的点击事件
 *
 */
class RemovePhotoClickListener implements View.OnClickListener {

    final AskActivity activity;

    RemovePhotoClickListener(AskActivity askActivity) {
        activity = askActivity;
    }

    @Override
    public void onClick(View v) {
        com.ab.j.m.a(activity);
        activity.imageAdapter.removeItem(activity.pendingCount);
        PhotoSelecter.setSelectedMediaCount(PhotoSelecter.getSelectedMediaCount() - 1);
        ImageItem addItem = new ImageItem();
        addItem.setMediaType(2);
        activity.addImage(addItem);
    }

}
