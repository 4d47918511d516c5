// Stand-in for the push service: registration answers with a token made here, and local
// notifications are kept and logged instead of being scheduled on a device.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XGPushManager {
	private static final String TAG = "XGPush";
	private static final List<XGLocalMessage> scheduled = new ArrayList<XGLocalMessage>();

	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = UUID.randomUUID().toString();
		Log.i(TAG, "registered " + context.getPackageName() + ", token " + token);
		// Answers at once; the real service replies later from its server.
		callback.onSuccess(token, 0);
	}

	public static void clearLocalNotifications(Context context) {
		scheduled.clear();
		Log.i(TAG, "local notifications cleared");
	}

	public static void addLocalNotification(Context context, XGLocalMessage msg) {
		scheduled.add(msg);
		Log.i(TAG, "local notification " + scheduled.size() + ": " + msg);
	}
}
