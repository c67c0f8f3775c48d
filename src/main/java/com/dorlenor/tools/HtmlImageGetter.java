/*
 * Supplies images to Html.fromHtml. An image already in ImageHelper's cache is loaded
 * synchronously into a sized BitmapDrawable. Otherwise an async load is started with an
 * HtmlImageLoadListener given this getter, and null is returned, so that image is left out for
 * now.
 */
package com.dorlenor.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.dorlenor.util.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class HtmlImageGetter  implements Html.ImageGetter {

    /**
     * Stored with html for use through this instance; getDrawable itself reads neither field.
     */
    TextView textView = null;
    String html = null;

    public HtmlImageGetter(TextView textView,String html){

        this.textView = textView;
        this.html = html;
    }


    @Override
    public Drawable getDrawable(String source) {
        String path = ImageHelper.getCachedFilePath(source);
        Drawable drawable = null;

        if (new File(path).exists()) {
            Log.i("DEG", path + "  eixts");
            Bitmap bm = ImageLoader.getInstance().loadImageSync("file://" + path);
            drawable = new BitmapDrawable(bm);
            // Sets the bounds to the bitmap's intrinsic size so that Html lays the image out at
            // its natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        } else {
            Log.i("DEG", path + " Do not eixts");
            ImageLoader.getInstance().loadImage(source, new HtmlImageLoadListener(this));
        }

        // Null whenever the file was not cached yet.
        return drawable;
    }
}
