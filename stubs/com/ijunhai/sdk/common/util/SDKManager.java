// Replacement for the channel framework's manager: keeps the context that the platform hands it.
package com.ijunhai.sdk.common.util;

import android.content.Context;

public class SDKManager {
	private static final SDKManager instance = new SDKManager();
	private Context commonContext;

	public static SDKManager getInstance() {
		return instance;
	}

	public Context getCommonContext() {
		return commonContext;
	}

	public void setCommonContext(Context context) {
		commonContext = context;
	}
}
