/*
 * Turns pushed JSON messages into system notifications on the IntentService worker thread.
 * handleTaskIntent reads the EXTRA_TASK_JSON string and PushMessageParser.parseMessage builds a
 * PushMessage. showNotification then asks PushMessageParser.buildIntent for the target screen and
 * posts a notification only when that intent is non-null. A JSONException from parsing is caught
 * in onHandleIntent and printed, so a malformed message ends only its own intent.
 */
package com.dorlenor.task;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorlenor.R;
import com.dorlenor.application.UIApplication;
import com.dorlenor.task.push.PushMessage;
import com.dorlenor.task.push.PushMessageParser;
import com.dorlenor.util.StringUtils;

import org.json.JSONException;

/**
 * 推送消息集中处理的后台服务
 */
public class TaskManagerService extends IntentService {

	/**
	 * Extra key under which PushTaskReceiver passes the raw JSON payload.
	 */
	public static final String EXTRA_TASK_JSON = "TASKJSON";

	public TaskManagerService() {
		super(TaskManagerService.class.getName());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			this.handleTaskIntent(intent);
		} catch (JSONException e) {
			System.err.println(Log.getStackTraceString(e));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 处理推送消息
	 */
	public void handleTaskIntent(Intent intent) throws JSONException {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// ---get the results from the bundle---
				String taskJson = bundle.getString(EXTRA_TASK_JSON);
				// A missing or empty payload string is skipped without parsing.
				if (!StringUtils.isEmpty(taskJson)) {
					// Malformed JSON, or an "aps" whose "alert" is not an object, throws
					// JSONException out to onHandleIntent.
					PushMessage pushMessage = PushMessageParser.parseMessage(taskJson);
					showNotification(pushMessage);
				}
			}
		}
	}

	public void showNotification(PushMessage pm) {

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		mBuilder.setAutoCancel(true);
		mBuilder.setContentTitle(pm.getTitle());
		mBuilder.setContentText(pm.getBody());
		mBuilder.setPriority(Notification.PRIORITY_HIGH);
		// Defaults of 0 turn off the default sound, vibration and lights for this notification.
		mBuilder.setDefaults(0);
		Intent intent = PushMessageParser.buildIntent(getApplicationContext(), pm);
		if (intent != null) {
			// PendingIntents with the same request code and an equal intent are the same object,
			// which FLAG_UPDATE_CURRENT would overwrite with new extras; the request code here
			// comes from its own nextSequence call.
			PendingIntent intentMsg = PendingIntent.getActivity(getApplicationContext(), UIApplication.getInstance().nextSequence(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(intentMsg);
			// A notification posted with an existing id replaces the old one; this id comes from a
			// separate nextSequence call.
			nm.notify(UIApplication.getInstance().nextSequence(), mBuilder.build());
		}
	}

	/**
	 * Uses the fixed request code 1 and an empty intent, so repeated calls return the same
	 * PendingIntent, updated or reused according to flag.
	 */
	public PendingIntent createPendingIntent(int flag) {
		return PendingIntent.getActivity(this, 1, new Intent(), flag);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
