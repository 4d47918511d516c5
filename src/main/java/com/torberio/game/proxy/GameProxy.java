/*
 * Forwards a game's lifecycle, login, logout, exit, role-data and payment calls to fixed channel
 * implementations and to the SQwanCore SDK, and turns the SDK's replies into calls on the game's
 * listener and callbacks. Lifecycle calls pass straight to the activity stub, exit goes to the
 * exiter and role JSON goes to the role data listener. Login and logout replies go to the listener
 * stored by setUserListener, so it must be set before either reply arrives. pay and charge both
 * end in sqPay, which reports the order id on success and the SDK's message on failure.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQResultListener;

/**
 * The one entry to the channel SDK: lifecycle calls go to the activity stub, exit to the exiter,
 * role data to the role data listener, and login, logout and pay to SQwanCore, whose answers reach
 * the user listener or the pay callback.
 */
public class GameProxy
{
	/**
	 * Created when the class loads; getInstance always returns this one object, so the stored
	 * listener is shared by every caller.
	 */
	private static final GameProxy instance = new GameProxy();
	private final XMStatActivityStub activityStub = new XMActivityStubImpl();
	private final XMExiter exiter = new XMExiterImpl();
	private final XMExtDataListener extDataListener = new XMRoleDataListenerImpl();
	/**
	 * Written by setUserListener and read only inside the SDK reply handlers below.
	 */
	private XMUserListener userListener;

	public static GameProxy getInstance() {
		return instance;
	}

	public void applicationInit(Activity activity) {
		activityStub.applicationInit(activity);
	}

	public void applicationDestroy(Activity activity) {
		activityStub.applicationDestroy(activity);
	}

	public void onCreate(Activity activity) {
		activityStub.onCreate(activity);
	}

	public void onResume(Activity activity) {
		activityStub.onResume(activity);
	}

	public void onPause(Activity activity) {
		activityStub.onPause(activity);
	}

	public void onStop(Activity activity) {
		activityStub.onStop(activity);
	}

	public void onDestroy(Activity activity) {
		activityStub.onDestroy(activity);
	}

	public void onRestart(Activity activity) {
		activityStub.onRestart(activity);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		activityStub.onActivityResult(activity, requestCode, resultCode, data);
	}

	public void onNewIntent(Intent data) {
		activityStub.onNewIntent(data);
	}

	public void setUserListener(Activity activity, XMUserListener listener) {
		userListener = listener;
	}

	public void login(final Activity activity, final Object customParams) {
		SQwanCore.getInstance().login(activity, new SQResultListener() {
			@Override
			public void onSuccess(Bundle data) {
				// Id, name and token come from the SDK's result bundle; channel id, label and
				// product code come from the XM settings file, which is read on the first lookup.
				XMUser user = new XMUser(data.getString("userid"), data.getString("username"), data.getString("token"),
						XMUtils.getXMConfig(activity, "channelID"), XMUtils.getChannelLabel(activity),
						XMUtils.getXMConfig(activity, "productCode"));
				// customParams goes back unchanged, whatever was passed to login.
				userListener.onLoginSuccess(user, customParams);
			}

			@Override
			public void onFailture(int code, String msg) {
				userListener.onLoginFailed(msg, customParams);
			}
		});
	}

	public void logout(Activity activity, final Object customParams) {
		SQwanCore.getInstance().logout(activity, new SQResultListener() {
			@Override
			public void onSuccess(Bundle data) {
				userListener.onLogout(customParams);
			}

			@Override
			public void onFailture(int code, String msg) {
				// A failed logout is only logged; the listener hears nothing.
				Log.e("XM", "logout failed! code = " + code + ", msg = " + msg);
			}
		});
	}

	public void exit(Activity activity, XMExitCallback callback) {
		if (exiter == null) {
			callback.onNo3rdExiterProvide();
		} else {
			exiter.exit(activity, callback);
		}
	}

	public void setExtData(Activity activity, String json) {
		extDataListener.setExtData(activity, json);
	}

	public void pay(Activity activity, int money, String productName, int count, String orderId, String notifyUrl,
			PayCallBack callback) {
		// pay takes the money before the product name, but sqPay wants order id, name, count and
		// then money, so the arguments are reordered here.
		sqPay(activity, orderId, productName, count, money, notifyUrl, callback);
	}

	public void charge(Activity activity, String currencyName, int unitPrice, int count, String orderId,
			String notifyUrl, PayCallBack callback) {
		// The total is unit price times count, as int arithmetic: unitPrice 10 and count 200 send
		// 2000.
		sqPay(activity, orderId, currencyName, count, unitPrice * count, notifyUrl, callback);
	}

	private void sqPay(Activity activity, final String orderId, String productName, int count, int money,
			String notifyUrl, final PayCallBack callback) {
		SQwanCore.getInstance().pay(activity, orderId, productName, count, money, notifyUrl, new SQResultListener() {
			@Override
			public void onSuccess(Bundle data) {
				// Success reports the order id that was passed in, not anything from the SDK's
				// bundle.
				callback.onSuccess(orderId);
			}

			@Override
			public void onFailture(int code, String msg) {
				callback.onFail(msg);
			}
		});
	}
}
