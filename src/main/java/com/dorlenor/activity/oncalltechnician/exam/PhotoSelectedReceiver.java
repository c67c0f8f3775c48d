/*
 * Receives the photos picked in the photo selector and appends each one to
 * SaveExamProjectActivity's photoAdapter. The activity registers it for the "imageSelectedAction"
 * broadcast in onCreate and unregisters it in onDestroy.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorlenor.bean.ImageItem;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;

class PhotoSelectedReceiver extends BroadcastReceiver {

    final SaveExamProjectActivity activity;

    PhotoSelectedReceiver(SaveExamProjectActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads a serializable ArrayList of PhotoModel from the "photos" extra.
        final ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) intent.getSerializableExtra("photos");
        for (int i = 0; i < photos.size(); i++) {
            com.photoselector.model.PhotoModel photoModel = (com.photoselector.model.PhotoModel) photos.get(i);
            String imgUrl = photoModel.getOriginalPath();
            if(!TextUtils.isEmpty(imgUrl)){
                final ImageItem imgDto = new ImageItem();
                imgDto.setMediaType(1);
                imgDto.setUri("file://" + imgUrl);
                this.activity.photoAdapter.addImage(imgDto);
            }
        }
    }
}
