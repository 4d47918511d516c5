/*
 * Adapts the GameProxy SDK to the chameleon SingleSDK channel interface, forwarding activity
 * lifecycle calls straight to GameProxy. Login, logout, exit, buy and charge start SDK calls whose
 * outcomes come back through listener objects that call the stored IDispatcherCb with numeric
 * codes. LengjingUserListener is registered in init and reads the loginCallback, logoutCallback
 * and accountActionListener fields that login and logout fill in, so login must run before the SDK
 * reports a login result. Each payment gets its own LengjingPayCallback wrapping that call's
 * dispatcher.
 */
package prj.chameleon.lengjing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.ijunhai.sdk.common.util.Log;
import com.torberio.game.proxy.GameProxy;
import com.torberio.game.proxy.PayCallBack;
import com.torberio.game.proxy.XMExitCallback;
import com.torberio.game.proxy.XMUser;
import com.torberio.game.proxy.XMUserListener;
import com.torberio.game.proxy.XMUtils;

import org.json.JSONException;
import org.json.JSONObject;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.channelapi.JsonMaker;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.channelapi.UserInfo;
import prj.chameleon.entry.Instantializer;

public class LengjingChannelAPI extends SingleSDKChannelAPI.SingleSDK {

	private IDispatcherCb loginCallback;
	private IDispatcherCb logoutCallback;
	private IAccountActionListener accountActionListener;
	String channelID;

	@Override
	public void init(final Activity context, boolean forTest, IDispatcherCb cb){
		Log.d("lengjing init");
		GameProxy.getInstance().applicationInit(context);
		GameProxy.getInstance().onCreate(context);
		// Looks up mChannel in the channel_id.json asset, falling back to "17" when the key is
		// absent.
		channelID = Instantializer.ChannelAPIImp.getChannelList().optString(this.mChannel,"17");
		// Init reports success at once; login and logout results can only flow after the listener
		// below is set.
		cb.onFinished(0,null);
		GameProxy.getInstance().setUserListener(context,xmUserListener);

	}

	@Override
	public void login(Activity context, IDispatcherCb cb, final IAccountActionListener accountActionListener_) {
		Log.d("lengjing login");
		// For the yingyonghui and appchina labels, login fails with 4 when com.appchina.usersdk is
		// not installed.
		if(checkYyhFramwork(context)){
			// Both are stored before GameProxy.login because the result arrives later, through
			// LengjingUserListener, which reads these fields.
			accountActionListener = accountActionListener_;
			this.loginCallback = cb;
			GameProxy.getInstance().login(context, "lengjing login");
		}else{
			cb.onFinished(4, null);
		}
	}

	@Override
	public void logout(final Activity activity, final IDispatcherCb cb){
		Log.i("lengjing logout");
		// Kept for LengjingUserListener.onLogout, which uses it only when no accountActionListener
		// has been stored.
		logoutCallback = cb;
		// On old-version games logout becomes a full SDK exit: 30 is reported after teardown, 31
		// from onNo3rdExiterProvide, and -1 if building the JSON fails.
		if(isOldVersionGame()){
				Log.i("lengjing, old agent sdk api, logout -> exit");
				GameProxy.getInstance().exit(activity,new XMExitCallback() {
					@Override
					public void onExit() {
						try {
							// Teardown follows activity order (pause, stop, destroy) and then
							// application destroy, all before the callback is told.
							GameProxy.getInstance().onPause(activity);
							GameProxy.getInstance().onStop(activity);
							GameProxy.getInstance().onDestroy(activity);
							GameProxy.getInstance().applicationDestroy(activity);

							JSONObject cbJSon = new JSONObject();
							cbJSon.put("msg", "退出游戏");
							cbJSon.put("content", 32);//退出游戏
							cbJSon.put("extra", "");
							cb.onFinished(30,cbJSon);

						} catch (JSONException e) {
							e.printStackTrace();
							cb.onFinished(-1,null);
						}
					}

					@Override
					public void onNo3rdExiterProvide() {
						try {
							JSONObject cbJSon = new JSONObject();
							cbJSon.put("msg", "退出游戏");
							cbJSon.put("content", 32);//退出游戏
							cbJSon.put("extra", "");
							cb.onFinished(31,cbJSon);

						}catch (JSONException e){
							e.printStackTrace();
							Log.e("lengjing  "+e.getMessage());
							cb.onFinished(-1,null);
						}
					}
				});
		}else{
			Log.i("lengjing, new agent sdk, logout -> logout");
			// No callback is made here; the result arrives through LengjingUserListener.onLogout.
			GameProxy.getInstance().logout(activity, "logout");
		}
	}
	
	@Override
	public boolean onLoginRsp(String loginRsp) {
		super.onLoginRsp(loginRsp);
		Log.i("lengjing onLoginRsp: "+ loginRsp);
		return true;
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		Log.d("lengjing onStop");
		GameProxy.getInstance().onStop(activity);
	}

	@Override
	public void initCfg() {
		super.initCfg();
		JSONObject configJson = getConfigJson();
		// Defaults apply when the config JSON lacks a key; RATE must hold an integer string
		// because buy parses it with Integer.parseInt.
		config.rate = configJson.optString("RATE", "1");
		config.productName = configJson.optString("PRODUCT_NAME", "钞票");
		config.cpID = configJson.optString("CPID", "30");
		config.channelGameID = configJson.optString("CHANNEL_GAME_ID", "qjxy_jk63Y5mGs");
	}

	@Override
	public void exit(final Activity activity, final IDispatcherCb cb) {
		Log.i("lengjing exit");
		// Old-version games only destroy the application and report 0 at once. Newer ones show the
		// SDK exit flow: 25 after full teardown, or 26 with content 33 from onNo3rdExiterProvide.
		if(isOldVersionGame()){
			GameProxy.getInstance().applicationDestroy(activity);
			cb.onFinished(0,null);
		}else{
			GameProxy.getInstance().exit(activity,new XMExitCallback() {

				@Override
				public void onExit() {
					try {
						GameProxy.getInstance().onPause(activity);
						GameProxy.getInstance().onStop(activity);
						GameProxy.getInstance().onDestroy(activity);
						GameProxy.getInstance().applicationDestroy(activity);

						JSONObject cbJSon = new JSONObject();
						cbJSon.put("msg", "退出游戏");
						cbJSon.put("content", 32);//退出游戏
						cbJSon.put("extra", "");
						cb.onFinished(25,cbJSon);

					} catch (JSONException e) {
						e.printStackTrace();
						cb.onFinished(-1,null);
					}
				}

				@Override
				public void onNo3rdExiterProvide() {
					try {
						JSONObject cbJSon = new JSONObject();
						cbJSon.put("msg", "继续游戏");
						cbJSon.put("content", 33);//继续游戏
						cbJSon.put("extra", "");
						cb.onFinished(26,cbJSon);

					}catch (JSONException e){
						e.printStackTrace();
						Log.e("lengjing  "+e.getMessage());
						cb.onFinished(-1,null);
					}
				}
			});
		}
	}

	@Override
	public void onResume(final Activity activity,IDispatcherCb cb) {
		super.onResume(activity,cb);
		try {
			// If GameProxy.onResume throws, the error is only logged and cb is never called.
			GameProxy.getInstance().onResume(activity);
			cb.onFinished(0,null);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("lengjing onResume. 启动出现这个是正常的");
			Log.e("lengjing onResume. exception: " + e.getMessage());
		}
	}

	@Override
	public void onCreate(Activity activity) {
		GameProxy.getInstance().onCreate(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		GameProxy.getInstance().onRestart(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

		GameProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	
	@Override
	public void uploadUserData(Activity context, JSONObject uploadData) {
		super.uploadUserData(context, uploadData);
		Log.d("lengjing uploadUserData: " + uploadData);
		// Fallback 101 is kept when getUid is not an integer, and is used only when uploadData
		// carries no roleID.
		int roleID = 101;
		try{
			roleID = Integer.parseInt(getUid());
		}catch (Exception ex){}

		// The appName plus uid fallback applies both when roleName is missing and when it is empty
		// (checked below).
		String roleName = uploadData.optString("roleName",config.appName + getUid());
		int vipLevel = uploadData.optInt("vipLevel",1);
		int roleLevel = uploadData.optInt("roleLevel", 1);

		String partyName = uploadData.optString("partyName","unknown");
		// "unknown" in any letter case, or an empty name, becomes the no-guild label; for example
		// "Unknown" is replaced.
		partyName = (partyName.toUpperCase().equals("UNKNOWN") || partyName.equals("")) ? "无帮派" : partyName;
		android.util.Log.e("lengjing","partyName = " + partyName);

		// Levels below 1 are clamped; vipLevel 0 or -3 becomes 1.
		vipLevel = vipLevel <= 0 ? 1 : vipLevel;
		roleLevel = roleLevel <= 0 ? 1 : roleLevel;
		if (roleName.isEmpty()){
			roleName = config.appName + getUid();
		}

		JSONObject setExtraData= new JSONObject();

		// A JSON error here is only printed; whatever fields were already set are still sent
		// below.
		try {
			setExtraData.put("roleId", uploadData.optInt("roleID", roleID)); //角色 id,务必是数值类型，不能使用中文字符
			setExtraData.put("roleName",roleName);//角色名称
			setExtraData.put("roleLevel", roleLevel); //角色等级
			setExtraData.put("zoneId", uploadData.optInt("serverID",1)); //区服 id,务必是数值类型，如果没有分区服，则传入１
			setExtraData.put("zoneName", uploadData.optString("serverName", config.appName + "1区"));
			setExtraData.put("balance", uploadData.optInt( "balance",0)); //游戏币余额
			setExtraData.put("vip", vipLevel);
			setExtraData.put("partyName", partyName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {

			String _id = "";

			// Action 1 maps to enterServer, action 3 or a missing action to levelUp, and any other
			// value, for example 2, to createRole.
			switch (uploadData.optInt("action", 3))
			{
				case 1: //enter game

					_id = "enterServer";

					break;

				case 3: //level up

					_id = "levelUp";

					break;

				default://角色创建
					_id = "createRole";

			}

			setExtraData.put("_id", _id);// 角色创建：createRole；升级：levelUp　从选服页面进入游戏：enterServer

			Log.d("uploadUserData lengjing setExtra: " + setExtraData);
			GameProxy.getInstance().setExtData(context, setExtraData.toString());
		} catch (Exception e2) {
			e2.printStackTrace();
		}

	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		Log.d("lengjing onDestroy");
		GameProxy.getInstance().onDestroy(activity);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		GameProxy.getInstance().onPause(activity);
	}

	/**
	 * 开放出来给第三方SDK使用，相当于他们自己的onNewIntent
	 *
	 * @param intent
	 */
	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		super.onNewIntent(activity, intent);
		GameProxy.getInstance().onNewIntent(intent);
	}

	@Override
	public void buy(final Activity activity, String orderId, String roleId, String roleName, String serverId, String productName, String productID, String payInfo, int productCount, int realPayMoney, String notifyUrl, IDispatcherCb cb){
		// For the "yyb" label and the "月卡" product, the count is rebuilt from the money. For
		// example, realPayMoney 3000, productCount 1 and rate "10" give (3000/100)*1*10 = 300, and
		// integer division turns 3050 into 30 as well.
		int realCount = productCount;
		if(XMUtils.getChannelLabel(activity).equals("yyb")) {//YYB 渠道 兼容腾讯 卖月卡
			if(productName.equals("月卡")) {
				realCount = (realPayMoney / 100) * productCount * Integer.parseInt(config.rate);
			}
		}

		String userProductName = productName;
		// On the "37" and "uucun" labels, any product name other than config.productName is
		// replaced, so the SDK always receives the configured name there.
		if(XMUtils.getChannelLabel(activity).equals("37")) {
			if(!productName.equals(config.productName)) {
				userProductName = config.productName;
			}
		}
		Log.e("Channel name = " + XMUtils.getChannelLabel(activity));
		Log.e("config.productName = " + config.productName);
		if(XMUtils.getChannelLabel(activity).equals("uucun")){
			if(!productName.equals(config.productName)) {
				userProductName = config.productName;
			}
		}

		Log.e("product name = " + userProductName);
		// realPayMoney is passed unchanged; the outcome comes back through a fresh
		// LengjingPayCallback bound to this call's cb.
		GameProxy.getInstance().pay(activity, realPayMoney, userProductName, realCount, orderId, notifyUrl, new LengjingPayCallback(cb));
	}
	
	@Override
	public void charge(final Activity activity, String orderId, String roleId, String roleName, String serverId, String currencyName, String payInfo, int rate, int realPayMoney, boolean allowUserChange, String notifyUrl, IDispatcherCb cb){
		// rate is assumed to be nonzero, because 100/rate is the unit price per currency unit; for
		// example, realPayMoney 1000 and rate 10 give 1000*10/100 = 100 units at 10 cents, using
		// integer division that truncates.
		GameProxy.getInstance().charge(activity, currencyName,100/rate,realPayMoney*rate/100,orderId,notifyUrl,new LengjingPayCallback(cb));
	}

	/**
	 * A single instance, registered with GameProxy in init.
	 */
	private XMUserListener xmUserListener = new LengjingUserListener();
	
	public class LengjingUserListener implements XMUserListener {

		/**
		 * 登陆成功回调
		 */
		@Override
		public void onLoginSuccess(XMUser xmUser, Object obj) {
			Log.d("lenging onLoginSuccess");
			userInfo = new UserInfo();
			userInfo.uid = xmUser.getUserID();
			userInfo.name = xmUser.getUsername();
			userInfo.sessionID = xmUser.getChannelID() + "#" +
					xmUser.getToken()+ "#" +
					xmUser.getProdcutCode() + "#" +
					xmUser.getChannelUserId() + "#" +
					xmUser.getChannelLabel();
			// Five user fields joined by '#' are Base64-encoded with DEFAULT flags, which wrap
			// long output and add a trailing newline.
			userInfo.sessionID = Base64.encodeToString(userInfo.sessionID.getBytes(), Base64.DEFAULT);

			String ycyb_channel_id_from_XM = xmUser.getProdcutCode();

			// The product code is passed as the extra channel id argument of the login response.
			JSONObject response = JsonMaker.makeLoginResponse(userInfo.uid, userInfo.name,
					userInfo.sessionID,mChannel,false, ycyb_channel_id_from_XM);
			Log.i("LengJing, onLoginSuccess, response: " + response);
			Log.i("xmuser: channelID: "+xmUser.getChannelID()+", ChannelLabel: "+xmUser.getChannelLabel()+", getChannelUserId: "+xmUser.getChannelUserId()+", getUserID: "+xmUser.getUserID()+", getUsername: "+xmUser.getUsername());
			// loginCallback must already be set by login.
			loginCallback.onFinished(0, response);
		}

		/**
		 * 登陆失败回调
		 * @param mgs
		 * @param obj
         */
		@Override
		public void onLoginFailed(String mgs, Object obj) {
			Log.i("lengjing, login fail");
			// Uses the same code 4 that login returns when the required package is missing.
			loginCallback.onFinished(4, null);
		}
		
		/**
		 * 注销回调 
		 */
		@Override
		public void onLogout(Object obj) {//有可能是游戏中切换账户回调
			// 注销成功、账户已切换时执行loginCallback，否则执行logoutCallback
			Log.i("lengjing onLogout");
			try {
				// After any login, accountActionListener is non-null, so the logout goes out as 22
				// on loginCallback and notifies the listener; logoutCallback gets 22 only when no
				// login has stored one. If an exception is thrown, 23 goes to logoutCallback.
				if (accountActionListener != null) {
					loginCallback.onFinished(22, null);
					accountActionListener.onAccountLogout();
					Log.i("lengjing after accountActionListener");
				} else if (logoutCallback != null) {
					logoutCallback.onFinished(22, null);
					Log.i("lengjing after logoutCallback.onFinished");
				}
			}catch (Exception e){
				e.printStackTrace();
				Log.e("lenging onLogout exception: "+e.getMessage());
				logoutCallback.onFinished(23, null);
			}
		}

	}
		
	public class LengjingPayCallback implements PayCallBack{

		private IDispatcherCb callback;
		
		public LengjingPayCallback(IDispatcherCb callback) {
			this.callback = callback;
		}
		
		/**
		 * 支付成功
		 */
		@Override
		public void onSuccess(String sucessOrder) {
			// The order string is ignored; success is always reported as 0 with no data.
			callback.onFinished(0, null);
		}

		/**
		 *  支付失败
		 *  
		 *  参数：支付失败原因
		 */
		@Override
		public void onFail(String failInfo) {
			// The failure reason is dropped; the dispatcher only gets code 11.
			callback.onFinished(11, null);
		}
		
	}

	private boolean checkYyhFramwork(Activity context){

		String yyhPkg = "com.appchina.usersdk";

		// Only these two labels require the package; every other label passes.
		if(XMUtils.getChannelLabel(context).equals("yingyonghui") || XMUtils.getChannelLabel(context).equals("appchina")){
			return isPkgInstalled(context, yyhPkg);
		}

		return true;

	}

	private boolean isPkgInstalled(Activity context,String pkgName){
		PackageInfo pi = null;
		try{
			// getPackageInfo throws NameNotFoundException for an absent package, leaving pi null,
			// so the method returns false.
			pi = context.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return pi != null;
	}

}
