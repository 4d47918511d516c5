/*
 * Receives the game's role data as one JSON string.
 */
package com.torberio.game.proxy;

import android.app.Activity;

public interface XMExtDataListener
{
	void setExtData(Activity activity, String json);
}
