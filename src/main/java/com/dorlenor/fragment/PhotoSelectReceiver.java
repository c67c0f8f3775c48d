/*
 * Adds photos chosen in the photo selector to ChoicePicFragment when a broadcast carrying them
 * arrives. Each entry with a non-empty original path is decoded into a bitmap and wrapped as an
 * image item with its file URI. The item is then counted in
 * PhotoSelectConstants.SELECTED_PHOTO_COUNT and passed to selectItem. Entries without a path are
 * skipped and not counted.
 */
package com.dorlenor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.dorlenor.bean.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.photoselector.controller.PhotoSelectConstants;
import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;

class PhotoSelectReceiver extends BroadcastReceiver {

    final ChoicePicFragment fragment;

    PhotoSelectReceiver(ChoicePicFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        @SuppressWarnings("unchecked")
        ArrayList<PhotoModel> selectedPhotos = (ArrayList<PhotoModel>) intent
                .getSerializableExtra("photos");

        for (int i = 0; i < selectedPhotos.size(); i++) {

            String originalPath = selectedPhotos.get(i)
                    .getOriginalPath();

            if (!TextUtils.isEmpty(originalPath)) {
                File file = new File(originalPath);
                System.out
                        .println((Long.valueOf(file.length())));
                // Decodes toward a 480 x 800 target size rather than full resolution, and this
                // call blocks until the bitmap is ready.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file://" + originalPath,
                        (new ImageSize(480, 800)));

                ImageItem item = new ImageItem();
                item.setBitmap(bitmap);
                // 设置为图片类型
                item.setMediaType(1);
                // 设置uri
                item.setUri(Uri.fromFile(new File(originalPath)).toString());
                PhotoSelectConstants.SELECTED_PHOTO_COUNT = PhotoSelectConstants.SELECTED_PHOTO_COUNT + 1;
                fragment.selectItem(item);
            }
        }
    }
}
