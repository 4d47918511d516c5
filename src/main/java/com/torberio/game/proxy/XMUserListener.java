/*
 * Receives login results and logouts, each with the caller's custom parameters.
 */
package com.torberio.game.proxy;

public interface XMUserListener
{
	void onLoginSuccess(XMUser user, Object customParams);

	void onLoginFailed(String msg, Object customParams);

	void onLogout(Object customParams);
}
