// Stand-in for the channel's sign-in and billing SDK. init needs an appkey; login signs in one local
// account whose id, name and token are made here; login and pay fail until init has succeeded; pay
// answers unpaid unless a test's own call to setPaid has said otherwise.
package com.sqwan.msdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sqwan.msdk.api.SQResultListener;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class SQwanCore {
	private static final String TAG = "SQwanCore";
	private static final SQwanCore instance = new SQwanCore();
	private final String userId = String.valueOf(10000000 + new Random().nextInt(90000000));
	private boolean initialized;
	private boolean paid;

	public static SQwanCore getInstance() {
		return instance;
	}

	public void init(Context context, String appKey, SQResultListener listener) {
		initialized = appKey != null && !appKey.isEmpty();
		if (initialized) {
			listener.onSuccess(new Bundle());
		} else {
			listener.onFailture(-1, "appkey missing");
		}
	}

	public void login(Context context, SQResultListener listener) {
		if (!initialized) {
			listener.onFailture(-2, "not initialized");
			return;
		}
		Bundle user = new Bundle();
		user.putString("userid", userId);
		user.putString("username", "sq" + userId);
		user.putString("token", UUID.randomUUID().toString());
		Log.i(TAG, "login " + userId);
		listener.onSuccess(user);
	}

	public void logout(Context context, SQResultListener listener) {
		Log.i(TAG, "logout " + userId);
		listener.onSuccess(new Bundle());
	}

	public void pay(Context context, String orderId, String productName, int count, int money, String notifyUrl,
			SQResultListener listener) {
		Log.i(TAG, "pay " + orderId + ": " + count + " " + productName + " for " + money + ", notify " + notifyUrl);
		if (!initialized) {
			listener.onFailture(-2, "not initialized");
		} else if (paid) {
			Bundle order = new Bundle();
			order.putString("orderId", orderId);
			listener.onSuccess(order);
		} else {
			listener.onFailture(-3, "unpaid");
		}
	}

	/** Only a test's own call sets an order paid; nothing in the program calls this. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void submitRoleInfo(Map<String, String> infos) {
		Log.i(TAG, "submitRoleInfo " + infos);
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}
}
