package org.cocos2dx.lua;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the activity in Robolectric, sets a Lua callback handle and passes each line of
 * standard input to luaCall, printing what it returns. What reaches Lua shows in the log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Runs run through JUnit so Robolectric sets up Android; the exit code is 0 only on success.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Logs go to standard output, so what reaches Lua shows there.
		ShadowLog.stream = System.out;
		Cocos2dxActivity.setCallbackF(1);
		Robolectric.buildActivity(Cocos2dxActivity.class).create().start().resume();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		// Ends at the end of input; each line is a luaCall string with fields joined by "#@$".
		for (String line; (line = in.readLine()) != null;) {
			System.out.println("luaCall(" + line + ") = " + Cocos2dxActivity.luaCall(line));
		}
	}
}
