/*
 * Payment result: the paid order id, or the failure text.
 */
package com.torberio.game.proxy;

public interface PayCallBack
{
	void onSuccess(String sucessOrder);

	void onFail(String failInfo);
}
