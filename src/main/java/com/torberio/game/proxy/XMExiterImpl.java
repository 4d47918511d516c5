/*
 * Implements game exit by logging out of the SQwanCore SDK first. The caller's exit callback runs
 * only when the logout listener reports success. On failure the code only logs, so onExit is never
 * called for that attempt.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQResultListener;

public class XMExiterImpl implements XMExiter
{
	/**
	 * 退出Activity，请退出Activity的同时，销毁的SDK的相关内容，包括浮标，各个监听器实例等
	 */
	public void exit(final Activity activity, final XMExitCallback callback) {
		
		//退出游戏,调用SDK登出函数
		SQwanCore.getInstance().logout(activity, new SQResultListener(){

			@Override
			public void onSuccess(Bundle data) {
				Log.i("XM", "exit logout success!"); 
				// This is the only path that tells the game to finish exiting.
				callback.onExit();//退出
			}

			@Override
			public void onFailture(int code, String msg) {
				Log.e("XM","exit logout failed! code = " + code + ", msg = " + msg); 
				
			}
		});
	}

}
