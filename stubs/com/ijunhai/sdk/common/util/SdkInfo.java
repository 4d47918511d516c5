// Replacement for the channel framework's app info: the channel that the app's manifest names in
// its meta-data entry "CHANNEL".
package com.ijunhai.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SdkInfo {
	private static final SdkInfo instance = new SdkInfo();

	public static SdkInfo getInstance() {
		return instance;
	}

	public String getChannelFromXML() {
		Context context = SDKManager.getInstance().getCommonContext();
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : String.valueOf(metaData.get("CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getChannelFromXML: " + e.getMessage());
			return null;
		}
	}
}
