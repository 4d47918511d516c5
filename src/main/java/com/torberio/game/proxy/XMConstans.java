/*
 * Holds process-wide static state for account switching: a pending user and a flag.
 */
package com.torberio.game.proxy;

public class XMConstans
{
	public static XMUser switch_user = null;
	/**
	 * 是否为用户切换导致的退出
	 */
	public static boolean isSwitchAccount = false;
}
