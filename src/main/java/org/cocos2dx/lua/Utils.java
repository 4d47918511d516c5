/*
 * Answers package and network questions from a context stored by setContext; every method
 * dereferences that context, so setContext must run first.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Package and network facts of the application context that setContext gives.
 */
public class Utils {
	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static String getPackageName() {
		return context.getPackageName();
	}

	/** The manifest's versionName, or "" when the package can't be read. */
	public static String getVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isConnected() {
		// Having no active network counts as not connected.
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isWifi() {
		NetworkInfo info = activeNetwork();
		// Only the network type is checked, not whether that network is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network; both callers check
		// for that.
		return cm.getActiveNetworkInfo();
	}
}
