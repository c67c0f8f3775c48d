/*
 * Receives a broadcast that carries a list of picked photos under "photos" and adds each one to
 * AskActivity's image grid. Entries without an original path are skipped. Every other path is
 * loaded as a bitmap through Universal Image Loader and wrapped as a selected image (media type 1)
 * with its file URI. Each one is also counted in PhotoSelectConstants.SELECTED_PHOTO_COUNT and
 * passed to addImage.
 */
package com.dorlenor.activity.answer;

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

/**
 * 已选项目广播接收
 */
class PhotoSelectReceiver extends BroadcastReceiver {

    final AskActivity activity;

    PhotoSelectReceiver(AskActivity askActivity) {
        activity = askActivity;
    }

    @Override
    public void onReceive(Context ctx, Intent i) {
        @SuppressWarnings("unchecked") ArrayList<PhotoModel> list = (ArrayList<PhotoModel>) i
                .getSerializableExtra("photos");

        for (int j = 0; j < list.size(); j++) {
            String path = list.get(j).getOriginalPath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            Bitmap bitmap = ImageLoader.getInstance()
                    .loadImageSync("file://" + path, new ImageSize(480, 800));
            ImageItem imageItem = new ImageItem();
            imageItem.setBitmap(bitmap);
            imageItem.setMediaType(1);
            imageItem.setUri(Uri.fromFile(new File(path)).toString());
            PhotoSelectConstants.SELECTED_PHOTO_COUNT++;
            activity.addImage(imageItem);
        }
    }

}
