// Stand-in for the Umeng share SDK's ShareAction (no WeChat or SMS app to hand the share to): share()
// records the share, channel and contents, in the order made; tests read them with getShares().
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {
    private static final List<ShareAction> SHARES = new ArrayList<ShareAction>();

    private SHARE_MEDIA platform;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;

    /**
     * The activity is ignored in this stub, unlike Umeng's ShareAction, which keeps it so that
     * share() can start the share from that activity.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        synchronized (SHARES) {
            SHARES.add(this);
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }


    public static List<ShareAction> getShares() {
        synchronized (SHARES) {
            return Collections.unmodifiableList(new ArrayList<ShareAction>(SHARES));
        }
    }
}
