package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ijunhai.sdk.common.util.SDKManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.ChannelAPI;
import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.entry.Instantializer;

/**
 * The platform of this build: serves the activity's luaCall codes through the channel API and
 * pushes each result back to Lua with the activity's statuses. Field 0 of each list is the code;
 * fields past the end of the list count as empty.
 */
public class KyPlatform {
	/**
	 * Lua receives this as the SDK id "1"; without a platform it gets "0".
	 */
	private static final int SDK_ID = 1;
	private final Cocos2dxActivity activity;
	private final ChannelAPI api;

	public KyPlatform(Cocos2dxActivity activity) {
		this.activity = activity;
		// The channel API is chosen once here, so later changes to the XM settings don't change
		// this instance.
		this.api = Instantializer.instantialize();
	}

	/**
	 * An index past the end gives "", so short lists never throw here.
	 */
	private static String field(String[] fields, int index) {
		return index < fields.length ? fields[index] : "";
	}

	public int getSDKId() {
		return SDK_ID;
	}

	public void attachBaseContext(Context base) {
		SDKManager.getInstance().setCommonContext(base);
	}

	public void onCreate(Bundle savedInstanceState) {
		api.onCreate(activity);
	}

	public void onStart() {
	}

	public void onResume() {
		// The resume result is ignored.
		api.onResume(activity, new IDispatcherCb() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
			}
		});
	}

	public void onPause() {
		api.onPause(activity);
	}

	public void onStop() {
		api.onStop(activity);
	}

	public void onRestart() {
		api.onRestart(activity);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void onNewIntent(Intent intent) {
		api.onNewIntent(activity, intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		api.onActivityResult(activity, requestCode, resultCode, data);
	}

	public void doDestroy() {
		api.onDestroy(activity);
	}

	public void initSDK(String[] fields) {
		api.init(activity, false, new IDispatcherCb() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
				// Only retCode 0 reaches Lua; any other init result sends nothing.
				if (retCode == 0) {
					activity.callback(Cocos2dxActivity.INITCOMPLETE, "");
				}
			}
		});
	}

	public void showLoginPage(String[] fields) {
		api.login(activity, new IDispatcherCb() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
				// 0 sends the login data as JSON and 4 sends an error; every other code is
				// ignored.
				if (retCode == 0) {
					activity.callback(Cocos2dxActivity.SDKLOGINSUCCESS, data.toString());
				} else if (retCode == 4) {
					activity.callback(Cocos2dxActivity.SDKLOGINERROR, "");
				}
			}
		}, new IAccountActionListener() {
			// A logout started by the account side reaches Lua as the same LOGOUT that loginOut
			// sends.
			@Override
			public void onAccountLogout() {
				activity.callback(Cocos2dxActivity.LOGOUT, "");
			}
		});
	}

	/** fields[1] is the game server's login response; "1" when the channel accepts it. */
	public String confirmUserName(String[] fields) {
		return api.onLoginRsp(field(fields, 1)) ? "1" : "0";
	}

	public void loginOut() {
		api.logout(activity, new IDispatcherCb() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
				// Only these three codes report LOGOUT; any other result sends nothing.
				if (retCode == 22 || retCode == 30 || retCode == 31) {
					activity.callback(Cocos2dxActivity.LOGOUT, "");
				}
			}
		});
	}

	/**
	 * buy: orderId, roleId, roleName, serverId, productName, productID, payInfo, productCount,
	 * realPayMoney, notifyUrl. charge: orderId, roleId, roleName, serverId, currencyName, payInfo,
	 * rate, realPayMoney, allowUserChange, notifyUrl.
	 */
	public void pay(String[] f) {
		IDispatcherCb cb = new IDispatcherCb() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
				// Every non-zero retCode, failures included, reaches Lua as cancel.
				activity.callback(retCode == 0 ? Cocos2dxActivity.SDKPAYSUCCESS : Cocos2dxActivity.SDKPAYCANCEL, "");
			}
		};
		// fields[1] picks the kind; any other value does nothing and never calls back.
		if (field(f, 1).equals("buy")) {
			// For "5#@$buy#@$o1#@$r1#@$hero#@$s1#@$月卡#@$p1#@$info#@$1#@$3000#@$url", fields[9] is
			// "1" and fields[10] is "3000". An empty or non-numeric value throws
			// NumberFormatException.
			api.buy(activity, field(f, 2), field(f, 3), field(f, 4), field(f, 5), field(f, 6), field(f, 7),
					field(f, 8), Integer.parseInt(field(f, 9)), Integer.parseInt(field(f, 10)), field(f, 11), cb);
		} else if (field(f, 1).equals("charge")) {
			// fields[8] is the rate and fields[9] the money. parseBoolean gives true only for
			// "true", in any case.
			api.charge(activity, field(f, 2), field(f, 3), field(f, 4), field(f, 5), field(f, 6), field(f, 7),
					Integer.parseInt(field(f, 8)), Integer.parseInt(field(f, 9)), Boolean.parseBoolean(field(f, 10)),
					field(f, 11), cb);
		}
	}

	/** uploadUserData: fields[2] is the role JSON. */
	public void sendData(String[] fields) {
		if (field(fields, 1).equals("uploadUserData")) {
			try {
				api.uploadUserData(activity, new JSONObject(field(fields, 2)));
			} catch (JSONException e) {
				Log.e("KyPlatform", "uploadUserData: " + e.getMessage());
			}
		}
	}

	public void pressBack(String[] fields) {
		// The back key runs the same exit flow as an explicit exit.
		doExit(fields);
	}

	/** 0 and 25 end the game; 26 means the channel has no exit dialog, and the game runs on. */
	public void doExit(String[] fields) {
		api.exit(activity, new IDispatcherCb() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
				if (retCode == 0 || retCode == 25) {
					activity.doExit();
				}
			}
		});
	}

	public String getChildChannel() {
		return api.getChannelName();
	}

	/** This channel has no user center. */
	public String hasUserCenter() {
		return "0";
	}

	public void enterSNSCenter(String[] fields) {
	}

	public String hasLoginOut(String[] fields) {
		return "1";
	}

	public void showTip(String[] fields) {
		final String text = field(fields, 1);
		// Toast.makeText needs a thread with a Looper, so the toast is posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** The address of the host in fields[1], or the host itself when it can't be resolved. */
	public String chgHostToIP(String[] fields) {
		String host = field(fields, 1);
		try {
			// Blocks for the lookup. An IP literal comes back unchanged, and an empty host
			// resolves to the loopback address rather than "".
			return InetAddress.getByName(host).getHostAddress();
		} catch (UnknownHostException e) {
			return host;
		}
	}
}
