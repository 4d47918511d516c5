/*
 * Runs a channel's exit flow and answers through the given callback.
 */
package com.torberio.game.proxy;

import android.app.Activity;

public interface XMExiter
{
	void exit(Activity activity, XMExitCallback callback);
}
