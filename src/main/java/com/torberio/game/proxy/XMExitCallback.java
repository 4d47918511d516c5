package com.torberio.game.proxy;

/**
 * The answers of GameProxy.exit, depending on whether an exiter exists.
 */
public interface XMExitCallback
{
	/** The channel's exiter has run: the game leaves. */
	void onExit();

	/** The channel has no exiter: the game shows its own. */
	void onNo3rdExiterProvide();
}
