// Replacement for the channel framework's API: the calls that the platform makes.
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public interface ChannelAPI {
	void init(Activity activity, boolean forTest, IDispatcherCb cb);

	void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener);

	boolean onLoginRsp(String loginRsp);

	void logout(Activity activity, IDispatcherCb cb);

	void buy(Activity activity, String orderId, String roleId, String roleName, String serverId, String productName,
			String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, IDispatcherCb cb);

	void charge(Activity activity, String orderId, String roleId, String roleName, String serverId,
			String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl,
			IDispatcherCb cb);

	void uploadUserData(Activity activity, JSONObject uploadData);

	void exit(Activity activity, IDispatcherCb cb);

	String getChannelName();

	void onCreate(Activity activity);

	void onResume(Activity activity, IDispatcherCb cb);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onRestart(Activity activity);

	void onNewIntent(Activity activity, Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onDestroy(Activity activity);
}
