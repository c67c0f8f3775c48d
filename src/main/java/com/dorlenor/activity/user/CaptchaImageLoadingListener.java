/*
 * Callback for the captcha image load that CaptchaListener starts; the finished bitmap goes into
 * the registration screen's image-code view.
 */
package com.dorlenor.activity.user;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class CaptchaImageLoadingListener extends SimpleImageLoadingListener {
    final CaptchaListener parent;

    CaptchaImageLoadingListener(CaptchaListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // CaptchaListener calls loadImage with only a URL and this listener, so the bitmap has to
        // be set on the view here.
        parent.activity.imageCodeView.setImageBitmap(loadedImage);
    }
}
