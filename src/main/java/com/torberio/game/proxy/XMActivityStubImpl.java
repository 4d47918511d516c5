/*
 * Connects the game's activity lifecycle to the SQwanCore SDK. applicationInit reads the "appkey"
 * config value and initializes the SDK with it, and the listener only logs the outcome. The
 * resume, pause, stop, activity-result and new-intent hooks each run the parent stub's handling
 * first and then forward the same event to the SDK singleton. onDestroy only defers to the parent.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQResultListener;

public class XMActivityStubImpl extends  XMStatActivityStub
{
	@Override
	public void applicationInit(Activity activity) {
		super.applicationInit(activity);
		//初始化SDK
		String gameId = XMUtils.getXMConfig(activity, "appkey");
		// A missing key is only logged; init still runs with the null value.
		if(gameId==null){
			Log.e("XM", "gameId is null");
		}
		// Init is asynchronous, so success or failure is reported only through these log lines and
		// nothing waits on them.
		SQwanCore.getInstance().init(activity, gameId, new SQResultListener(){

			@Override
			public void onSuccess(Bundle data) {
				Log.i("XM", "init success!");
				
			}

			@Override
			public void onFailture(int code, String msg) {
				Log.e("XM","init failed! code = " + code + ", msg = " + msg); 
			}

		});
		
	}

	
	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		//游戏切到前台时,调用SDK函数

		SQwanCore.getInstance().onResume();
	}
	
	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		//游戏切到后台时,调用SDK函数
		SQwanCore.getInstance().onPause();
	}
	
	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		//游戏停止时,调用SDK函数
		SQwanCore.getInstance().onStop();
	}
	
	/**
	 * No SDK call happens here; destruction is left entirely to the parent stub.
	 */
	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		//调用SDK函数
		SQwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onNewIntent(Intent data) {
		// The parent stub sees the intent before the SDK does.
		super.onNewIntent(data);
		SQwanCore.getInstance().onNewIntent(data);
	}
	

}
