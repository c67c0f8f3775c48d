package com.dorlenor.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a link through Umeng's share SDK to WeChat, WeChat moments or SMS.
 */
public class ShareHelper {

    private static ShareHelper instance;

    private ShareHelper() {
    }

    /**
     * One shared instance, created on first use; synchronized so two first calls cannot create
     * two.
     */
    public static synchronized ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /** An empty image url shares without a picture. */
    public void share(Activity activity, SHARE_MEDIA media, String title, String description,
                      String link, String imageUrl) {
        // The target url is what the recipient opens; title and text describe it.
        ShareAction action = new ShareAction(activity)
                .setPlatform(media)
                .withTitle(title)
                .withText(description)
                .withTargetUrl(link);
        // A null image url also shares without a picture, since isEmpty is true for null.
        if (!StringUtils.isEmpty(imageUrl)) {
            action.withMedia(new UMImage(activity, imageUrl));
        }
        action.share();
    }
}
