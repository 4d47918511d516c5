package org.cocos2dx.lua;

import static org.junit.Assert.fail;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

/** Starts the game as the program does, with a Lua callback set, and reads what reaches Lua. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<Cocos2dxActivity> controller;
	protected Cocos2dxActivity activity;
	protected List<LogItem> startLog;

	@Before
	public void startGame() {
		// The handle is set before create so that startup callbacks reach Lua.
		Cocos2dxActivity.setCallbackF(1);
		controller = Robolectric.buildActivity(Cocos2dxActivity.class).create().start().resume();
		activity = controller.get();
		// Startup logs are copied before the clear, so each test starts from an empty log.
		startLog = new ArrayList<LogItem>(ShadowLog.getLogs());
		ShadowLog.clear();
	}

	/** What reached Lua in these logs: the status, then a space and the vals when there are any. */
	protected static List<String> lua(List<LogItem> logs) throws JSONException {
		List<String> out = new ArrayList<String>();
		for (LogItem item : logs) {
			if (item.tag.equals("Lua")) {
				// The JSON starts at the first '{' of the Lua log line.
				JSONObject json = new JSONObject(item.msg.substring(item.msg.indexOf('{')));
				String vals = json.getString("vals");
				out.add(json.getString("status") + (vals.isEmpty() ? "" : " " + vals));
			}
		}
		return out;
	}

	/** What reached Lua since the last look. */
	protected static List<String> lua() throws JSONException {
		List<String> out = lua(ShadowLog.getLogs());
		ShadowLog.clear();
		return out;
	}

	protected static boolean logged(List<LogItem> logs, String tag, String text) {
		for (LogItem item : logs) {
			if (item.tag.equals(tag) && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	protected static boolean logged(String tag, String text) {
		return logged(ShadowLog.getLogs(), tag, text);
	}

	/** Runs the action, which must end the process; the exit is refused so the tests go on. */
	protected static void assertExits(Runnable action) {
		// An exception of its own, so only the refused exit is caught and not other
		// SecurityExceptions.
		class Exit extends SecurityException {
		}
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit();
			}
		});
		try {
			action.run();
			// fail throws AssertionError, not Exit, so it is not swallowed below.
			fail("the game did not exit");
		} catch (Exit expected) {
		} finally {
			// The previous manager comes back even when the action fails.
			System.setSecurityManager(before);
		}
	}
}
