package com.dorlenor.tools;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Once an image of the html has been downloaded, sets the html on the text view again, so the
 * getter now finds the image in the disk cache.
 */
class HtmlImageLoadListener extends SimpleImageLoadingListener {

    final HtmlImageGetter getter;

    HtmlImageLoadListener(HtmlImageGetter getter) {
        this.getter = getter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (getter.textView != null && getter.html != null) {
            getter.textView.setText(Html.fromHtml(getter.html, getter, null));
        }
    }
}
