/*
 * Reacts to taps on the AskActivity image grid. Both actions do nothing while a question is being
 * submitted, and both hide the keyboard first. Tapping the add placeholder opens the activity's
 * image dialog, and tapping a picked image opens the photo browser at that position. Deleting an
 * image lowers the shared selected-media count and appends a new placeholder item through
 * addImage.
 */
package com.dorlenor.activity.answer;

import android.os.Bundle;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.component.PhotoBrowserActivity;
import com.dorlenor.adapter.ImageGridAdapter;
import com.dorlenor.bean.ImageItem;
import com.dorlenor.util.KeyboardUtils;
import com.photoselector.controller.PhotoSelecter;

import java.util.ArrayList;

/**
 * 图片单击、删除事件的监听器
 *
 */
class AskPhotoActionListener implements ImageGridAdapter.OnImageActionListener {

    final AskActivity activity;

    AskPhotoActionListener(AskActivity askActivity) {
        activity = askActivity;
    }

    @Override
    public void onImageClick(int p, ImageItem item) {
        if (activity.submitting) {
            return;
        }
        KeyboardUtils.hideKeyboard(activity);
        ImageItem imageItem = activity.imageAdapter.getItemAt(p);
        // 媒体类型 2 为添加图片的占位项，1 为已选图片
        if (imageItem.getMediaType() == 2) {
            activity.showHeadImageDialog();
        } else if (imageItem.getMediaType() == 1) {
            Bundle data = new Bundle();
            ArrayList<String> uriList = activity.imageAdapter.getUriList();
            // The browser gets every URI from the adapter under "imgs" and the tapped grid
            // position under "pos".
            data.putStringArray("imgs", uriList.toArray(new String[uriList.size()]));
            data.putInt("pos", p);
            BaseActivity.openActivity(activity, PhotoBrowserActivity.class, data);
        }
    }

    @Override
    public void onImageDelete(int p, ImageItem item) {
        if (activity.submitting) {
            return;
        }
        KeyboardUtils.hideKeyboard(activity);
        activity.imageAdapter.removeItem(p);
        // Keeps the selector's count in step with the grid, one less for each removed image.
        PhotoSelecter.setSelectedMediaCount(PhotoSelecter.getSelectedMediaCount() - 1);
        ImageItem addItem = new ImageItem();
        addItem.setMediaType(2);
        activity.addImage(addItem);
    }

}
