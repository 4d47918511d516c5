package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Intent;

/**
 * The lifecycle members that GameProxy forwards; each does nothing until a subclass adds the SDK
 * call.
 */
public class XMStatActivityStub
{
	/**
	 * Every method here is an empty default, so a subclass overrides only the calls its SDK needs.
	 */
	public void applicationInit(Activity activity) {
	}

	public void applicationDestroy(Activity activity) {
	}

	public void onCreate(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent data) {
	}
}
