/*
 * Handles the server's reply to an avatar upload for UserDataCenterActivity. On success it tells
 * the activity's fragments to refresh and shows the returned image URL in the avatar view. On
 * failure it shows a toast.
 */
package com.dorlenor.activity.user;

import com.dorlenor.R;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.ImageHelper;
import com.dorlenor.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class AvatarUploadResponseListener implements HttpTools.HttpListener {
    final UserDataCenterActivity activity;

    AvatarUploadResponseListener(UserDataCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        String avatarUrl = response.getData();
        // The response data is used as the new avatar URL, so an empty one leaves the screen
        // unchanged.
        if (!StringUtils.isEmpty(avatarUrl)) {
            //修改个人信息
            activity.notifyFragmentRefresh();
            // Radius 100 rounds the picture, and because memory and disc caching are both off, the
            // image is not taken from a cached copy.
            DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(100)).cacheInMemory(false).cacheOnDisc(false).build();
            ImageLoader.getInstance().displayImage(avatarUrl, activity.avatarImage, options);
            ImageHelper.displayRoundImage(activity.avatarImage, avatarUrl, R.drawable.default_avatar);
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        ToastUtils.show(activity, "上传失败!");
    }
}
