/*
 * Maps a click on one of three share buttons to the matching Umeng share platform and passes it to
 * WapDetailActivity.share.
 */
package com.dorlenor.activity.component;

import android.view.View;

import com.dorlenor.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareChannelClickListener implements View.OnClickListener {
	final WapDetailActivity activity;

	ShareChannelClickListener(WapDetailActivity args) {
		activity = args;
	}

	public void onClick(View v) {
		// Views with any other id are ignored.
		switch (v.getId()) {
		case R.id.share_weixin:
			activity.share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_friend:
			activity.share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_sms:
			activity.share(SHARE_MEDIA.SMS);
			break;
		}
	}
}
