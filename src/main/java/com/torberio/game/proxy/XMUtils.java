/*
 * Loads the XM settings file from assets on the first lookup, and answers every later lookup from
 * the kept Properties.
 */
package com.torberio.game.proxy;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the XM settings file assets/xm_config.properties (appkey, channelLabel, channelID,
 * productCode) once, and keeps it.
 */
public class XMUtils
{
	private static final String CONFIG_PATH = "xm_config.properties";
	static Properties config;

	public static synchronized String getXMConfig(Context context, String key) {
		if (config == null) {
			config = new Properties();
			try (InputStream in = context.getAssets().open(CONFIG_PATH)) {
				config.load(in);
			} catch (Exception e) {
				Log.e("XM", "cannot read " + CONFIG_PATH + ": " + e.getMessage());
			}
		}
		return config.getProperty(key);
	}

	public static String getChannelLabel(Context context) {
		return getXMConfig(context, "channelLabel");
	}
}
