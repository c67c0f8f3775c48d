/*
 * Image-loader callback that puts the downloaded image-code bitmap into ForgetPasswordActivity's
 * imageCodeView. It reaches the activity through the ForgetPasswordImageCodeResponseListener that
 * started the load.
 */
package com.dorlenor.activity.user;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ForgetPasswordImageCodeLoadListener extends SimpleImageLoadingListener {
    final ForgetPasswordImageCodeResponseListener outer;

    ForgetPasswordImageCodeLoadListener(ForgetPasswordImageCodeResponseListener forgetPasswordImageCodeResponseListener) {
        this.outer = forgetPasswordImageCodeResponseListener;
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // The superclass hook runs first, and then the new bitmap replaces whatever the view was
        // showing.
        super.onLoadingComplete(str, view, bitmap);
        outer.activity.imageCodeView.setImageBitmap(bitmap);
    }
}
