/*
 * Image-loading callback that, once the loader finishes, puts the loaded bitmap into the
 * image-code view of the activity reached through its owning bind-phone response listener.
 */
package com.dorlenor.activity.user;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AvatarLoadingListener extends SimpleImageLoadingListener {
    /**
     * Owner listener whose activity holds the view to update.
     */
    final ModifyBindPhoneImageCodeResponseListener parent;

    AvatarLoadingListener(ModifyBindPhoneImageCodeResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        parent.activity.imageCodeView.setImageBitmap(loadedImage);
    }
}
