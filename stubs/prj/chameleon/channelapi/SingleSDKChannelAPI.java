// Replacement for the channel framework's single-SDK base: SingleSDK is what a channel implements,
// with its config read from assets/chameleon/config.json; SingleSDKInstantializer hands each
// ChannelAPI call to it.
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.ijunhai.sdk.common.util.Log;

import org.json.JSONObject;

public class SingleSDKChannelAPI {
	private static final String CONFIG_PATH = "chameleon/config.json";

	public static class Config {
		public String appName;
		public String rate;
		public String productName;
		public String cpID;
		public String channelGameID;
	}

	public abstract static class SingleSDK {
		protected final Config config = new Config();
		protected UserInfo userInfo;
		protected String mChannel;
		private JSONObject configJson = new JSONObject();

		void loadConfig(Activity activity) {
			try (InputStream in = activity.getAssets().open(CONFIG_PATH)) {
				configJson = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} catch (Exception e) {
				Log.e("channel config " + CONFIG_PATH + ": " + e.getMessage());
			}
			mChannel = configJson.optString("CHANNEL", null);
		}

		public JSONObject getConfigJson() {
			return configJson;
		}

		public void initCfg() {
			config.appName = configJson.optString("APP_NAME", "");
		}

		public boolean isOldVersionGame() {
			return configJson.optBoolean("OLD_VERSION_GAME", false);
		}

		public String getUid() {
			return userInfo == null ? "" : userInfo.uid;
		}

		public boolean onLoginRsp(String loginRsp) {
			return true;
		}

		public void uploadUserData(Activity activity, JSONObject uploadData) {
		}

		public void onResume(Activity activity, IDispatcherCb cb) {
		}

		public void onPause(Activity activity) {
		}

		public void onStop(Activity activity) {
		}

		public void onDestroy(Activity activity) {
		}

		public void onNewIntent(Activity activity, Intent intent) {
		}

		public abstract void init(Activity activity, boolean forTest, IDispatcherCb cb);

		public abstract void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener);

		public abstract void logout(Activity activity, IDispatcherCb cb);

		public abstract void exit(Activity activity, IDispatcherCb cb);

		public abstract void onCreate(Activity activity);

		public abstract void onRestart(Activity activity);

		public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

		public abstract void buy(Activity activity, String orderId, String roleId, String roleName, String serverId,
				String productName, String productID, String payInfo, int productCount, int realPayMoney,
				String notifyUrl, IDispatcherCb cb);

		public abstract void charge(Activity activity, String orderId, String roleId, String roleName,
				String serverId, String currencyName, String payInfo, int rate, int realPayMoney,
				boolean allowUserChange, String notifyUrl, IDispatcherCb cb);
	}

	public abstract static class SingleSDKInstantializer<T extends SingleSDK> implements ChannelAPI {
		protected final T imp;

		public SingleSDKInstantializer(T imp) {
			this.imp = imp;
		}

		@Override
		public void init(Activity activity, boolean forTest, IDispatcherCb cb) {
			imp.loadConfig(activity);
			imp.initCfg();
			imp.init(activity, forTest, cb);
		}

		@Override
		public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
			imp.login(activity, cb, accountActionListener);
		}

		@Override
		public boolean onLoginRsp(String loginRsp) {
			return imp.onLoginRsp(loginRsp);
		}

		@Override
		public void logout(Activity activity, IDispatcherCb cb) {
			imp.logout(activity, cb);
		}

		@Override
		public void buy(Activity activity, String orderId, String roleId, String roleName, String serverId,
				String productName, String productID, String payInfo, int productCount, int realPayMoney,
				String notifyUrl, IDispatcherCb cb) {
			imp.buy(activity, orderId, roleId, roleName, serverId, productName, productID, payInfo, productCount,
					realPayMoney, notifyUrl, cb);
		}

		@Override
		public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId,
				String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange,
				String notifyUrl, IDispatcherCb cb) {
			imp.charge(activity, orderId, roleId, roleName, serverId, currencyName, payInfo, rate, realPayMoney,
					allowUserChange, notifyUrl, cb);
		}

		@Override
		public void uploadUserData(Activity activity, JSONObject uploadData) {
			imp.uploadUserData(activity, uploadData);
		}

		@Override
		public void exit(Activity activity, IDispatcherCb cb) {
			imp.exit(activity, cb);
		}

		@Override
		public void onCreate(Activity activity) {
			imp.onCreate(activity);
		}

		@Override
		public void onResume(Activity activity, IDispatcherCb cb) {
			imp.onResume(activity, cb);
		}

		@Override
		public void onPause(Activity activity) {
			imp.onPause(activity);
		}

		@Override
		public void onStop(Activity activity) {
			imp.onStop(activity);
		}

		@Override
		public void onRestart(Activity activity) {
			imp.onRestart(activity);
		}

		@Override
		public void onNewIntent(Activity activity, Intent intent) {
			imp.onNewIntent(activity, intent);
		}

		@Override
		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
			imp.onActivityResult(activity, requestCode, resultCode, data);
		}

		@Override
		public void onDestroy(Activity activity) {
			imp.onDestroy(activity);
		}
	}
}
