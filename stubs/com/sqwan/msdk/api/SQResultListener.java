// Stand-in for the channel SDK's result listener.
package com.sqwan.msdk.api;

import android.os.Bundle;

public interface SQResultListener {
	void onSuccess(Bundle data);

	void onFailture(int code, String msg);
}
