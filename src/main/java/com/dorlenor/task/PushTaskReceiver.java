/*
 * Receives the push SDK's broadcasts and dispatches on the integer "action" extra. For 10001 the
 * payload bytes are decoded with the platform default charset and passed as a JSON string to
 * TaskManagerService under EXTRA_TASK_JSON. For 10002 the client id is only printed, and other
 * actions are ignored.
 */
package com.dorlenor.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 个推的消息接收器
 */
public class PushTaskReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// A null payload starts no service, so no notification is shown for it.
			if (payload != null) {
				String data = new String(payload);
				Log.e("DEG", "推送消息:" + data);

				// The receiver only forwards the text; parsing and the notification happen in
				// TaskManagerService on its worker thread.
				Intent mIntent = new Intent(context, TaskManagerService.class);
				Bundle mBundle = new Bundle();
				mBundle.putString(TaskManagerService.EXTRA_TASK_JSON, data);
				mIntent.putExtras(mBundle);
				context.startService(mIntent);

			}
			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			System.out.println(cid);
			break;

		default:
			break;
		}
	}

}
