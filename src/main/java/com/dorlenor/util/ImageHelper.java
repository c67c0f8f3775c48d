/*
 * Shows images in views through two libraries. Fresco SimpleDraweeViews are given a parsed URI.
 * Universal Image Loader's ImageLoader singleton fetches a URL into an ImageView, with optional
 * placeholders, caching, rounded corners or a listener. The static ImageView methods differ only
 * in the DisplayImageOptions or listener they pass.
 */
package com.dorlenor.util;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageHelper {
    private ImageHelper() {
    }

    public ImageLoader getLoader() {
        ImageLoader imageLoader;
        imageLoader = ImageLoader.getInstance();
        return imageLoader;
    }

    /**
     * A null or empty picNames hides the whole container. innerIvs needs at least as many views as
     * pictures shown, up to four.
     */
    public static void showImageGrid(String[] picNames, SimpleDraweeView[] innerIvs, LinearLayout ll) {
        if (picNames != null && picNames.length > 0) {
            ll.setVisibility(View.VISIBLE);
            // 先全部隐藏
            for (int j = 0; j < innerIvs.length; j++) {
                // Hiding every slot first clears pictures left over from an earlier call with more
                // images.
                innerIvs[j].setVisibility(View.GONE);
            }

            // 最多显示4张
            for (int i = 0; i < picNames.length && i != 4; i++) {
                // The loop stops at index 4, so at most four slots show: six names fill slots 0 to
                // 3.
                SimpleDraweeView piv = innerIvs[i];
                piv.setVisibility(View.VISIBLE);

                // A blank name still shows its slot, but with the fixed bundled placeholder
                // resource URI.
                if (!StringUtils.isBlank(picNames[i]))
                    piv.setImageURI(Uri.parse(picNames[i]));
                else {
                    //fresco的加载占位图方法
                    piv.setImageURI(Uri.parse("res://com.dorlenor/2130837647"));
                }
            }

        } else {
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * A null view or blank info leaves the view as it was. Otherwise the resId placeholder URI is
     * set first and then replaced by info's URI.
     */
    public static void showDraweeImage(SimpleDraweeView innerIv, String info, int resId) {
        if (innerIv != null) {
            if (!StringUtils.isBlank(info)) {

                //fresco的加载占位图方法
                innerIv.setImageURI(Uri.parse("res://com.dorlenor/" + resId));

                Uri uri = Uri.parse(info);
                if (uri != null) {
                    //加载图片
                    innerIv.setImageURI(uri);
                }
            }
        }
    }

    /**
     * 显示图片，加载失败或无图片的时候均用默认图
     */
    public static void displayImageWithDefault(ImageView iv, String url, int resId) {
        displayImageCached(iv, url, resId);
    }

    public static void displayImage2(ImageView iv, String url) {
        ImageLoader.getInstance().displayImage(url, iv);
    }

    public static void displayImageCached(ImageView iv, String url, int resId) {
        // resId stands in while loading, for an empty URL and on failure, and loaded images are
        // cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .showImageOnLoading(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, iv, options);
    }

    /**
     * 以圆角的方式显示图片
     */
    public static void displayRoundImage(ImageView iv, String url, int resId) {
        // RoundedBitmapDisplayer rounds corners with radius 100. Unlike displayImageCached, no
        // loading image is set here, only the empty and failure fallbacks.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(100))
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, iv, options);
    }

    /**
     * 显示图片
     */
    public static void displayImageWithOptions(ImageView iv, String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, iv, options);
    }

    public static void displayImageWithListener(ImageView iv, String url, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, iv, listener);
    }

    /**
     * 返回缓存文件的路径
     */
    public static String getCachedFilePath(String url) {
        // Looks url up in the loader's disk cache and returns that file's absolute path, so it
        // depends on the disk cache holding an entry for url.
        File cahcedFile = ImageLoader.getInstance().getDiskCache().get(url);
        String absFilePath = cahcedFile.getAbsolutePath();

        return absFilePath;
    }
}
