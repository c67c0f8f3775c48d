/*
 * Turns one picked image into an ImageItem for ChoicePicFragment. A null source does nothing, and
 * a missing title or thumbnail shows a failure toast. Otherwise the selected-media count is raised
 * and an item holding the thumbnail bitmap is passed to fragment.selectItem. That item's URI is
 * taken from the source's subtitle.
 */
package com.dorlenor.fragment;

import android.text.TextUtils;

import com.dorlenor.bean.ImageItem;
import com.dorlenor.model.ImageItem2;
import com.dorlenor.tools.view.ToastUtils;
import com.photoselector.controller.PhotoSelecter;

class LoadImageRunnable implements Runnable {

    final ChoicePicFragment fragment;

    final ImageItem2 source;

    LoadImageRunnable(ChoicePicFragment fragment, ImageItem2 source) {
        this.fragment = fragment;
        this.source = source;
    }

    @Override
    public void run() {
        if (source != null) {
            if (TextUtils.isEmpty(source.getTitle())
                    || source.getThumbnail() == null) {
                ToastUtils.show(fragment.getActivity(), "获取图片失败，请重试");
            } else {
                // 修改阈值
                PhotoSelecter.setSelectedMediaCount(PhotoSelecter.getSelectedMediaCount() + 1);
                ImageItem imgItem = new ImageItem();
                imgItem.setBitmap(source.getThumbnail());
                // 设置为图片类型
                imgItem.setMediaType(1);
                // 设置uri
                imgItem.setUri(source.getSubtitle());
                fragment.selectItem(imgItem);
            }
        }
    }
}
