package com.torberio.game.proxy;

/**
 * A signed-in user: the SDK's id, name and token, and the XM settings' channel id, channel label
 * and product code.
 */
public class XMUser
{
	private final String userID;
	private final String username;
	private final String token;
	private final String channelID;
	private final String channelLabel;
	private final String prodcutCode;

	/**
	 * Any argument may be null, because GameProxy passes settings values that are null for a
	 * missing key.
	 */
	public XMUser(String userID, String username, String token, String channelID, String channelLabel, String prodcutCode) {
		this.userID = userID;
		this.username = username;
		this.token = token;
		this.channelID = channelID;
		this.channelLabel = channelLabel;
		this.prodcutCode = prodcutCode;
	}

	/**
	 * Returns the same value as getChannelUserId.
	 */
	public String getUserID() {
		return userID;
	}

	/** The channel's own id of the user, the SDK's user id. */
	public String getChannelUserId() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getChannelLabel() {
		return channelLabel;
	}

	public String getProdcutCode() {
		return prodcutCode;
	}
}
