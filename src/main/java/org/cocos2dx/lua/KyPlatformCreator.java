package org.cocos2dx.lua;

/**
 * Creates the platform of this build.
 */
public class KyPlatformCreator {
	/**
	 * Each call builds a new KyPlatform and with it a new channel API.
	 */
	public static KyPlatform createSDK(Cocos2dxActivity activity) {
		return new KyPlatform(activity);
	}
}
