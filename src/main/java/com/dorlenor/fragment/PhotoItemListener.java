/*
 * Handles taps and deletes on ChoicePicFragment's image grid, only in single-select mode; in
 * multi-select mode both callbacks do nothing. Media type 2 marks the add placeholder, which opens
 * the pick dialog, and type 1 marks a chosen image. Deleting removes the image, lowers the shared
 * selected-media count and appends a fresh placeholder through selectItem.
 */
package com.dorlenor.fragment;

import android.os.Bundle;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.component.PhotoBrowserActivity;
import com.dorlenor.adapter.ImageGridAdapter;
import com.dorlenor.bean.ImageItem;
import com.dorlenor.util.KeyboardUtils;
import com.photoselector.controller.PhotoSelecter;

import java.util.ArrayList;

class PhotoItemListener implements ImageGridAdapter.OnImageActionListener{

    final ChoicePicFragment fragment;

    PhotoItemListener(ChoicePicFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onImageClick(int position, ImageItem item) {
        if (!fragment.multiSelect) {
            KeyboardUtils.hideKeyboard(fragment.getActivity());
            ImageItem imgItem = fragment.adapter.getItemAt(position);
            if (imgItem.getMediaType() == 2) {
                fragment.showPickDialog();
            } else if (imgItem.getMediaType() == 1) {
                // With a selection listener, the tap reports the position to it; without one, the
                // tap opens the photo browser.
                if (fragment.listener != null) {
                    // 选取该图片
                    fragment.adapter.getItemAt(
                            position).getBitmap();
                    fragment.listener.onSelected(position); // 已选
                } else {
                    // 打开该图片
                    Bundle bundle = new Bundle();
                    // The browser receives every URI in the grid under imgs and the tapped index
                    // under pos.
                    ArrayList<String> uris = fragment.adapter
                            .getUriList();
                    bundle.putStringArray(
                            "imgs",
                            uris.toArray(new String[uris
                                    .size()]));
                    bundle.putInt("pos", position);
                    BaseActivity.openActivity(fragment.getActivity(),
                            PhotoBrowserActivity.class, bundle);
                }
            }
        }
    }

    @Override
    public void onImageDelete(int position, ImageItem item) {
        if (!fragment.multiSelect) { // 单选
            KeyboardUtils.hideKeyboard(fragment
                    .getActivity());
            if (fragment.listener != null) {
                // A listener can block the removal by returning false from canSelect; without a
                // listener, removal always goes ahead.
                if (fragment.listener.canSelect(position)) {
                    deselectPhoto(position);
                }
            } else {
                deselectPhoto(position);
            }
        }
    }

    private void deselectPhoto(int position) {
        fragment.adapter.removeItem(position);
        PhotoSelecter.setSelectedMediaCount(PhotoSelecter
                .getSelectedMediaCount() - 1);
        // A new type 2 placeholder keeps an add slot in the grid after a removal.
        ImageItem imgDefItem = new ImageItem();
        imgDefItem.setMediaType(2);
        fragment.selectItem(imgDefItem);
    }

}
