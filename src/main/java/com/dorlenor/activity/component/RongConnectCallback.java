/*
 * Connection callback for the RongCloud IM client. On success it initialises the event listener
 * for the conversation activity and then configures its input providers. A rejected token makes it
 * register the current user again.
 */
package com.dorlenor.activity.component;

import com.dorlenor.rong.RongCloudHelper;
import com.dorlenor.rong.RongEventListener;

import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {
	final ConversationActivity activity;

	RongConnectCallback(ConversationActivity args) {
		activity = args;
	}

	@Override
	public void onSuccess(String id) {
		onConnected(id);
	}

	@Override
	public void onError(RongIMClient.ErrorCode error) {
	}

	@Override
	public void onTokenIncorrect() {
		RongCloudHelper.registerCurrentUser();
	}

	public void onConnected(String userId) {
		RongEventListener.init(activity);
		RongEventListener.getInstance().configureInputProviders();
	}

}
