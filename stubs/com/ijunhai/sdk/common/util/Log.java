// Replacement for the channel framework's logger: one string at a time to android.util.Log.
package com.ijunhai.sdk.common.util;

public class Log {
	private static final String TAG = "ChannelSDK";

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void w(String msg) {
		android.util.Log.w(TAG, msg);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}
}
