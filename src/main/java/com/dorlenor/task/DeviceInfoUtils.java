/*
 * Static wrappers around the push SDK's PushManager singleton, each passing the application
 * instance as context. initPush starts the SDK and prints the client id.
 */
package com.dorlenor.task;

import android.util.Log;

import com.dorlenor.application.UIApplication;
import com.igexin.sdk.PushManager;

/**
 * 个推推送服务的工具类
 */
public class DeviceInfoUtils {

	public  static void initPush() {
		Log.d("GetuiSdkDemo", "initializing sdk...");
		PushManager.getInstance().initialize(UIApplication.getInstance());
		String clientId = getClientId();
		if (clientId != null) {
			System.out.println(clientId);
		}
	}

	public static String getClientId() {
		String cid = PushManager.getInstance().getClientid(UIApplication.getInstance().getApplicationContext());
		// getClientId never returns null: a missing id becomes "".
		if (cid == null) {
			cid = "";
		}
		return cid;
	}

	public static void turnOffPush2() {
		PushManager.getInstance().turnOffPush(UIApplication.getInstance());
	}

	public static void turnOnPush2() {
		PushManager.getInstance().turnOnPush(UIApplication.getInstance());
	}

	public static void stopPushService() {
		PushManager.getInstance().stopService(UIApplication.getInstance());
	}

	public static boolean isPushTurnedOn2() {
		return PushManager.getInstance().isPushTurnedOn(UIApplication.getInstance());
	}
}
