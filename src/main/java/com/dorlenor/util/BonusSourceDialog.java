package com.dorlenor.util;

import android.app.Activity;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.BonusSourceInfoDTO;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Hands out the red packets an order earned: the share channels, each sharing the packets' title,
 * detail, link and picture.
 */
public class BonusSourceDialog {

    public void show(Activity activity, BonusSourceInfoDTO bonusSource) {
        DialogUtils.showShareChannelDialog(activity, new ChannelClickListener(activity, bonusSource));
    }

    /**
     * Holds the activity for as long as the dialog keeps this listener.
     */
    static class ChannelClickListener implements View.OnClickListener {
        final Activity activity;
        final BonusSourceInfoDTO bonusSource;

        ChannelClickListener(Activity activity, BonusSourceInfoDTO bonusSource) {
            this.activity = activity;
            this.bonusSource = bonusSource;
        }

        @Override
        public void onClick(View v) {
            SHARE_MEDIA media;
            if (v.getId() == R.id.share_weixin) {
                media = SHARE_MEDIA.WEIXIN;
            } else if (v.getId() == R.id.share_friend) {
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else {
                // Any view other than the two share ids counts as the SMS channel.
                media = SHARE_MEDIA.SMS;
            }
            // Every channel shares the same four values; only the media differs.
            ShareHelper.getInstance(activity).share(activity, media, bonusSource.getShareTitle(),
                    bonusSource.getDetail(), bonusSource.getLink(), bonusSource.getShareImage());
            com.ab.j.m.a(activity);
        }
    }
}
