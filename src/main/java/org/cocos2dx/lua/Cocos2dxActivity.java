/*
 * Serves as the Cocos2d-x host activity and the bridge between Lua and a channel SDK object
 * created by KyPlatformCreator. attachBaseContext stores the instance and creates the platform
 * before onCreate, which registers Tencent XG push. Lifecycle events go both to the platform and
 * to Lua through callback. Lua calls into Java through static methods; luaCall decodes a
 * "#@$"-joined argument string whose first element selects an action code. Results return to Lua
 * as JSON on the GL thread, using the function handle saved by setCallbackF.
 */
package org.cocos2dx.lua;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Cocos2dxActivity extends org.cocos2dx.lib.Cocos2dxActivity {
	static Cocos2dxActivity _instance = null;
	/**
	 * Lua function handle; 0 means no callback has been registered yet.
	 */
	private static int _callback = 0;
	/**
	 * Channel SDK object; null means no channel SDK, and every delegation below is skipped.
	 */
	private static KyPlatform _platform = null;
	private static String _packName;
	/**
	 * Codes below 100 are requests from Lua handled by luaCall. Codes from 101 up are statuses
	 * sent back to Lua through callback.
	 */
	public static int CHGHOSTTOIP      = 1;
    public static int SHOWSDKLOGINPAGE = 2;
    public static int ENTERSNSCENTER   = 3;
    public static int SHOWTIP          = 4;
    public static int SHOWPAYPAGE      = 5;
    public static int INITSDK          = 6;
    public static int SENDDATA         = 7;
    public static int PRESSBACK        = 9;
    public static int EXIT             = 10;
    public static int LOGINOUT         = 11;
    public static int HASUSERCENTER    = 12;
    public static int GETBIGVERSION    = 13;
    public static int GETCHILDCHANNEL  = 14;
    public static int HASLOGINOUT      = 15;
    public static int CONFIRMUSERNAME  = 16;
    public static int GETNETWORKSTATE  = 17;
    public static int INNERPUSH        = 18;
    public static int ONRESUME         = 101;
    public static int ONDESTROY        = 102;
    public static int ONPAUSE          = 103;
    public static int STARTLEAVING     = 104;
    public static int DIALOGOK         = 105;
    public static int DIALOGCANCEL     = 106;
    public static int INITCOMPLETE     = 107;
    public static int SDKLOGINSUCCESS  = 108;
    public static int SDKLOGINERROR    = 109;
    public static int SDKLOGCANCEL     = 110;
    public static int SDKPAYSUCCESS    = 111;
    public static int SDKPAYCANCEL     = 112;
    public static int LOGOUT           = 113;
    public static int ONSTART          = 114;
    public static int ONNEWINTENT      = 115;
    public static int ONSTOP           = 116;
    public static int USERSPEED        = 117;
    
    private PowerManager.WakeLock mWakeLock;
    private static ActivityManager mActivityManager = null;
    /**
     * Process-name substrings set by the SENDDATA "proFilters" request and checked by
     * getRunningAppProcessInfo.
     */
    private static String[] processfilters;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (_platform != null) {
			_platform.onCreate(savedInstanceState);
		}
		Utils.setContext(getApplicationContext());
		_packName = Utils.getPackageName();
		// _instance is already set because attachBaseContext runs before onCreate.
		XGPushManager.registerPush(_instance, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
			}
			
			@Override
			public void onFail(Object data, int errCode, String msg) {
			}
		});
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}
	@Override
	protected void attachBaseContext(Context newBase) {
		// Set here rather than in onCreate so the platform factory and the push registration can
		// use the instance early.
		_instance = this;
		_platform = KyPlatformCreator.createSDK(this);
		if (_platform != null) {
			_platform.attachBaseContext(newBase);
		}

		super.attachBaseContext(newBase);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Keeps the screen bright while the game is in the foreground; onPause releases the lock.
		startLock();
		this.callback(ONRESUME, "");
		if (_platform != null) {
			_platform.onResume();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.callback(ONDESTROY, "");
		if (_platform != null) {
			_platform.doDestroy();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		releaseLock();
		this.callback(ONPAUSE, "");
		if (_platform != null) {
			_platform.onPause();
		}
	}
	@Override
	protected void onStart(){
		super.onStart();
		this.callback(ONSTART, "");
		if (_platform != null) {
			_platform.onStart();
		}
	}
	@Override
	protected void onRestart(){
		if (_platform != null) {
			_platform.onRestart();
		}
		super.onRestart();
	};
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
        
        if (_platform != null) {
			_platform.onWindowFocusChanged(hasFocus);
		}
	}
	@Override
	protected void onNewIntent(Intent intent){
		this.callback(ONNEWINTENT, "");
		if (_platform != null) {
			_platform.onNewIntent(intent);
		}
		super.onNewIntent(intent);
		// Makes later getIntent calls return the newest intent instead of the launch intent.
		this.setIntent(intent);
	}
	@Override
	protected void onStop(){
		super.onStop();
		this.callback(ONSTOP, "");
		if (_platform != null) {
			_platform.onStop();
		}
	}
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		if (_platform != null) {
			_platform.onActivityResult(requestCode,resultCode,data);
		}
		super.onActivityResult(requestCode,resultCode,data);
	}
	private void startLock() {
		// The null check prevents a second acquire when resume runs twice without a pause in
		// between.
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// The package name, read in onCreate, serves as the wake-lock tag.
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					_packName);
			mWakeLock.acquire();
		}
	}

	private void releaseLock() {
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event)  {
		//处理BACK按键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			final int action = event.getAction();
			if (action == KeyEvent.ACTION_DOWN) {
				// Handles only the first key-down, so a held back key does not fire repeatedly.
				if (event.getRepeatCount() == 0) {
					// With no channel SDK (or an SDK id of 0), back quits the process. Otherwise
					// Lua receives STARTLEAVING and decides.
					if(getSDKID().equals("0")){
						doExit();//退出游戏
					}else{
						callback(STARTLEAVING, "");
					}					
				}
			}
		}
		// The event still reaches the default handling in both cases.
		return super.dispatchKeyEvent(event);
	}

	public void doExit(){
		System.exit(0);
	};
	
	public String getImei(){
		//deviceId
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	};
	
	public static String getSDKID(){
		
		// Concatenating with "" turns the platform's id into a string, such as "0" when no
		// platform exists.
		return _platform!=null?(_platform.getSDKId()+""):"0";
	};
	
	public static String getRealTime(){
		return SystemClock.elapsedRealtime()+"";
	};
	
	public static String setCallbackF(final int callback){
		_callback = callback;
		return "";
	};
	
	/**
	 * Example: "6#@$a#@$b" splits to ["6","a","b"], and code 6 passes the whole array to initSDK.
	 * The first element must be numeric, or parseInt throws. Codes not listed fall through and
	 * return an empty string.
	 */
	public static String luaCall(final String values){
		if (_platform == null) {
			return "";
		}
		String[] result = strToList(values);		
		int func = Integer.parseInt(result[0]);
		if (func == INITSDK) {
			_platform.initSDK(result);
		}else if(func == CHGHOSTTOIP){
			return _platform.chgHostToIP(result);
		} else if (func == SHOWSDKLOGINPAGE) {
			_platform.showLoginPage(result);
		} else if (func == ENTERSNSCENTER) {
			_platform.enterSNSCenter(result);
		} else if (func == SHOWTIP) {
			_platform.showTip(result);
		} else if (func == SHOWPAYPAGE) {
			_platform.pay(result);
		} else if (func == SENDDATA) {
			// These two sub-commands are handled locally, and every SENDDATA request is then still
			// forwarded to the platform.
			String callFunc = result[1];
			if(callFunc.equals("proFilters")){
				if(result.length>2 && result[2]!=null){
					processfilters = result[2].split(",");
				}
			}else if(callFunc.equals("checkGameSpeed")){
				getRunningAppProcessInfo();
			}
			_platform.sendData(result);
		} else if (func == PRESSBACK) {
			_platform.pressBack(result);
		} else if (func == EXIT) {
			_platform.doExit(result);
		} else if (func == LOGINOUT) {
			_platform.loginOut();
		} else if (func == HASUSERCENTER) {
			return _platform.hasUserCenter();
        } else if (func == GETBIGVERSION) {
        	return Utils.getVersionName();
        } else if (func == GETCHILDCHANNEL) {
        	return _platform.getChildChannel();
        } else if (func == HASLOGINOUT) {
        	return _platform.hasLoginOut(result);
        } else if (func == CONFIRMUSERNAME) {
        	return _platform.confirmUserName(result);
        } else if (func == GETNETWORKSTATE) {
        	// Returns "1" for no connection, "2" for Wi-Fi and "3" for any other connection.
        	return Utils.isConnected()?(Utils.isWifi()?"2":"3"):"1";
        } else if (func == INNERPUSH) {
        	innerPush(result[1]);
		}
		return "";
	}
	
	/**
	 * Replaces every pending local notification with the entries in info. Entries are separated by
	 * "||" and their fields by "##": title, content, a mode flag, then either date, hour and
	 * minute when the flag is "1", or a delay in milliseconds from now.
	 */
	public static void innerPush(String info){
		XGPushManager.clearLocalNotifications(Cocos2dxActivity.getContext());
		String[] list = info.split("\\|\\|");
		if(list.length>0){
			for(int i=0;i<list.length;i++){
				String[] secList = list[i].split("##");
				XGLocalMessage msg = new XGLocalMessage();
				msg.setTitle(secList[0]);
				msg.setContent(secList[1]);
				if(secList[2].equals("1")){
					msg.setDate(secList[3]);
					msg.setHour(secList[4]);
					msg.setMin(secList[5]);
				}else{
					Time t = new Time();
					t.setToNow();
					long msec = t.toMillis(true);
					// Example: a delay of 3600000 moves the time one hour ahead of now before the
					// date fields are read.
					t.set(Long.parseLong(secList[3])+msec);
					String d = t.year+"";
					// Time.month counts from 0, so 1 is added. Month index 2 becomes "03", and day
					// 5 becomes "05", giving a yyyyMMdd date string.
					int mon = t.month+1;
					if(mon<10){
						d = d+"0"+mon;
					}else{
						d = d+""+mon;
					}
					int date = t.monthDay;
					if(date<10){
						d = d+"0"+date;
					}else{
						d = d+""+date;
					}
					msg.setDate(d);
					msg.setHour(t.hour+"");
					msg.setMin(""+t.minute);
				}
				XGPushManager.addLocalNotification(_instance, msg);
			}
		}
	}
	
	/**
	 * Reports each running process whose name contains any filter substring as a USERSPEED status.
	 * processfilters must already be set by a "proFilters" request.
	 */
	private static void getRunningAppProcessInfo() {
	    mActivityManager = (ActivityManager) _instance.getSystemService(Context.ACTIVITY_SERVICE);
	    /**通过调用ActivityManager的getRunningAppProcesses()方法获得系统里所有正在运行的进程*/
	    List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
	    for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
	        String processName = appProcessInfo.processName;
	        for(String proName:processfilters){
	        	if(processName.indexOf(proName)>-1){
	        		_instance.callback(USERSPEED, processName);
	        		// Stops after the first matching filter, so each process is reported at most
	        		// once.
	        		break;
	        	}
	        }
	    }
	}
	
	/**
	 * Returns at once, before the user answers; the answer reaches Lua later through callback.
	 * "退出" quits the process, "重试" sends DIALOGOK, and dismissing the dialog sends DIALOGCANCEL.
	 */
	public static String showConfirm(final String tips,final String tag){
		_instance.runOnUiThread(
        new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(_instance).setTitle("请注意").setMessage(tips)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	_instance.doExit();
                    }
                })
                .setNegativeButton("重试", new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int which){
                		_instance.callback(DIALOGOK, "");
                	}
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener(){                	                
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    	_instance.callback(DIALOGCANCEL,"");
                    	
                    }
                })
                .create().show();
            }
        });
		return "";
	}
	
	public static String[] strToList(String str) {
		// "$" is escaped because a bare "$" is a regex end-of-input anchor.
		return str.split("#@\\$");
	}
	/**
	 * Inverse of strToList. ["a","b"] becomes "a#@$b", and an empty list becomes "".
	 */
	public static String listToStr(ArrayList<String> list) {
		String result = "";
		int len = list.size();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				if (i < len - 1) {
					result += list.get(i) + "#@$";// 连接符#@$
				} else {
					result += list.get(i);
				}
			}
		}
		return result;
	}
	/**
	 * Sends {"status":"<code>","vals":data} to the registered Lua function. For example, onResume
	 * sends status "101" with empty vals.
	 */
	public void callback(final int status,final String data) {
		if (_callback > 0) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("status", status+"");
				ret.put("vals", data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final String dataStr = ret.toString();
			// The Lua call is posted to the GL thread because Lua runs on the render thread, while
			// lifecycle and UI callbacks arrive on other threads.
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_callback, dataStr);
				}
			});
		} else {
			// Without a registered handle the event is dropped and only logged.
			Log.e(_packName, "没有设置回调方法, status:" + status);
		}
	}
}
