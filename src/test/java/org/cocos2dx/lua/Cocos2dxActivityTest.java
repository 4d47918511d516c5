/*
 * Drives the real activity under Robolectric and checks what reaches Lua, the SDK test doubles'
 * logs and the Android shadows. Each test starts from GameTestBase's fresh activity and calls
 * luaCall with a code and fields joined by the separator. It then reads the statuses with lua(),
 * which also clears the log, so a lua() call between steps discards earlier statuses. Static state
 * that a test changes, such as the platform field or the SDK's paid flag, is put back in a finally
 * block.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.sqwan.msdk.SQwanCore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** What the game does, through the activity and luaCall as the program joins them. */
public class Cocos2dxActivityTest extends GameTestBase {
	private static final String S = "#@$";

	@Test
	public void startShowsTheGameAndReportsItsLifecycle() throws Exception {
		// startLog holds what the start wrote before GameTestBase cleared the log: two statuses,
		// push registration under the package name, and the SDK's onResume.
		assertEquals(Arrays.asList("114", "101"), lua(startLog));
		assertTrue(logged(startLog, "XGPush", "registered org.cocos2dx.lua"));
		assertTrue(logged(startLog, "SQwanCore", "onResume"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Pause, stop and destroy send one status each, in that order, and the wake lock is
		// released.
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("103", "116", "102"), lua());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void luaBridgeAnswersFromTheDevice() throws Exception {
		// Inner empty fields are kept but trailing ones are dropped, so this string splits into
		// three entries.
		assertEquals(Arrays.asList("6", "", "x"), Arrays.asList(Cocos2dxActivity.strToList("6" + S + S + "x" + S + S)));
		assertEquals("a" + S + "b", Cocos2dxActivity.listToStr(new ArrayList<String>(Arrays.asList("a", "b"))));
		assertEquals("", Cocos2dxActivity.listToStr(new ArrayList<String>()));
		assertEquals("1", Cocos2dxActivity.getSDKID());
		assertTrue(Long.parseLong(Cocos2dxActivity.getRealTime()) >= 0);
		// The permission has to be granted before getImei can read the device id.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		assertEquals("860000000000001", activity.getImei());
		assertEquals("1.0.0", Cocos2dxActivity.luaCall("13"));

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Code 17 answers "2" for Wi-Fi, "3" for mobile and "1" when there is no active network.
		assertEquals("2", Cocos2dxActivity.luaCall("17"));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("3", Cocos2dxActivity.luaCall("17"));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("1", Cocos2dxActivity.luaCall("17"));

		activity.callback(Cocos2dxActivity.DIALOGOK, "v");
		assertEquals(Arrays.asList("105 v"), lua());
		// With the callback handle set to 0, callbacks no longer reach Lua.
		Cocos2dxActivity.setCallbackF(0);
		activity.callback(Cocos2dxActivity.DIALOGOK, "");
		assertEquals(Arrays.asList(), lua());
	}

	@Test
	public void withoutAPlatformLuaCallIsEmptyAndBackExits() throws Exception {
		// The static platform is cleared by reflection and restored in finally, so later tests
		// keep it.
		Field platform = Cocos2dxActivity.class.getDeclaredField("_platform");
		platform.setAccessible(true);
		Object kept = platform.get(null);
		platform.set(null, null);
		try {
			assertEquals("", Cocos2dxActivity.luaCall("14"));
			assertEquals("0", Cocos2dxActivity.getSDKID());
			assertExits(() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		} finally {
			platform.set(null, kept);
		}
	}

	@Test
	public void initCompletes() throws Exception {
		Cocos2dxActivity.luaCall("6");
		assertEquals(Arrays.asList("107"), lua());
	}

	@Test
	public void loginReturnsTheAccountAndConfirmsTheServerResponse() throws Exception {
		Cocos2dxActivity.luaCall("6");
		Cocos2dxActivity.luaCall("2");
		List<String> back = lua();
		assertEquals("107", back.get(0));
		// The login status is followed by a space and the response JSON, which is why the JSON
		// starts at index 4.
		assertTrue(back.get(1).startsWith("108 "));
		JSONObject response = new JSONObject(back.get(1).substring(4));
		String uid = response.getString("uid");
		assertEquals("sq" + uid, response.getString("name"));
		// The session is Base64 text whose fields are joined by '#'; field 1 is not checked, and
		// fields 0, 2, 3 and 4 must be 53, 10001, the uid and 37.
		String[] session = new String(Base64.decode(response.getString("session"), Base64.DEFAULT)).split("#");
		assertEquals(Arrays.asList("53", "10001", uid, "37"),
				Arrays.asList(session[0], session[2], session[3], session[4]));
		// Code 16 passes a server response and gets "1" back.
		assertEquals("1", Cocos2dxActivity.luaCall("16" + S + "{\"ok\":1}"));
	}

	@Test
	public void logoutSignsOutOfTheSdk() throws Exception {
		Cocos2dxActivity.luaCall("6");
		Cocos2dxActivity.luaCall("2");
		// Discards the init and login statuses, so only logout's status remains.
		lua();
		Cocos2dxActivity.luaCall("11");
		assertEquals(Arrays.asList("113"), lua());
	}

	@Test
	public void payBuysUnderTheChannelProductNameAndCharges() throws Exception {
		Cocos2dxActivity.luaCall("6");
		lua();
		Cocos2dxActivity.luaCall("5" + S + "buy" + S + "o1" + S + "r1" + S + "hero" + S + "s1" + S + "月卡" + S + "p1" + S
				+ "info" + S + "1" + S + "3000" + S + "http://localhost/n");
		// The buy is sent under the currency name, with the count 1 from field 9 and the money
		// 3000 from field 10.
		assertTrue(logged("SQwanCore", "pay o1: 1 元宝 for 3000"));
		assertEquals(Arrays.asList("112"), lua());

		// With paid set, the SDK double reports success; resetting the flag in finally keeps other
		// tests unpaid.
		SQwanCore.getInstance().setPaid(true);
		try {
			Cocos2dxActivity.luaCall("5" + S + "charge" + S + "o2" + S + "r1" + S + "hero" + S + "s1" + S + "钻石" + S
					+ "info" + S + "10" + S + "2000" + S + "true" + S + "http://localhost/n");
		} finally {
			SQwanCore.getInstance().setPaid(false);
		}
		// The charge count is money divided by rate: 2000 / 10 = 200.
		assertTrue(logged("SQwanCore", "pay o2: 200 钻石 for 2000"));
		assertEquals(Arrays.asList("111"), lua());
	}

	@Test
	public void roleDataReachesTheSdk() throws Exception {
		Cocos2dxActivity.luaCall("6");
		Cocos2dxActivity.luaCall("7" + S + "uploadUserData" + S
				+ "{\"roleID\":7,\"roleName\":\"hero\",\"roleLevel\":12,\"serverID\":3,\"serverName\":\"S3\"}");
		// Each role field reaches the SDK as key=value, with the ID keys written as Id.
		assertTrue(logged("SQwanCore", "roleId=7"));
		assertTrue(logged("SQwanCore", "roleName=hero"));
		assertTrue(logged("SQwanCore", "roleLevel=12"));
		assertTrue(logged("SQwanCore", "serverId=3"));
		assertTrue(logged("SQwanCore", "serverName=S3"));
	}

	@Test
	public void backStartsLeavingAndExitLogsOutThenEnds() throws Exception {
		// Two back presses, with repeat count 0 and then 1, produce a single status.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
		assertEquals(Arrays.asList("104"), lua());

		Cocos2dxActivity.luaCall("6");
		// Exit logs out of the SDK before it ends the process.
		assertExits(() -> Cocos2dxActivity.luaCall("10"));
		assertTrue(logged("SQwanCore", "logout"));
	}

	@Test
	public void childChannelIsTheChannelId() {
		// The child channel is the same 53 that opens the login session.
		assertEquals("53", Cocos2dxActivity.luaCall("14"));
	}

	@Test
	public void innerPushSchedulesLocalNotifications() {
		Calendar now = Calendar.getInstance();
		now.set(2026, Calendar.MARCH, 7, 10, 30);
		SystemClock.setCurrentTimeMillis(now.getTimeInMillis());
		// Entries are split by "||" and fields by "##": title, content, then type. Type 1 supplies
		// a date, an hour and a minute; type 0 supplies a delay in milliseconds, so 3600000 moves
		// the fixed 10:30 clock to 11:30.
		Cocos2dxActivity.luaCall("18" + S + "t1##c1##1##20261224##20##30||t2##c2##0##3600000");
		assertTrue(logged("XGPush", "local notifications cleared"));
		assertTrue(logged("XGPush", "local notification 1: t1, c1, 20261224 20:30"));
		assertTrue(logged("XGPush", "local notification 2: t2, c2, 20260307 11:30"));
	}

	@Test
	public void gameSpeedCheckReportsMatchingProcesses() throws Exception {
		ActivityManager.RunningAppProcessInfo speed = new ActivityManager.RunningAppProcessInfo("com.x.speedhack", 1, null);
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.mail", 2, null);
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(speed, other));
		// proFilters stores comma-separated name parts; checkGameSpeed reports only processes
		// whose name contains one of them, so com.mail is left out.
		Cocos2dxActivity.luaCall("7" + S + "proFilters" + S + "speed,hack");
		Cocos2dxActivity.luaCall("7" + S + "checkGameSpeed");
		assertEquals(Arrays.asList("117 com.x.speedhack"), lua());
	}

	@Test
	public void networkErrorDialogRetriesCancelsOrExits() throws Exception {
		Cocos2dxActivity.showConfirm("network error", "net");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button sends one status and a cancel sends another; idling the main looper
		// runs what the clicks post.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Cocos2dxActivity.showConfirm("network error", "net");
		ShadowAlertDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("105", "106"), lua());

		Cocos2dxActivity.showConfirm("network error", "net");
		final AlertDialog last = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertExits(() -> {
			// The positive button ends the process.
			last.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});
	}

	@Test
	public void tipHostAndChannelFeatures() {
		Cocos2dxActivity.luaCall("4" + S + "hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals("127.0.0.1", Cocos2dxActivity.luaCall("1" + S + "localhost"));
		assertEquals("0", Cocos2dxActivity.luaCall("12"));
		assertEquals("1", Cocos2dxActivity.luaCall("15"));
	}

	@Test
	public void activityResultsAndNewIntentsReachTheSdk() throws Exception {
		controller.newIntent(new Intent("open"));
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		assertTrue(logged("SQwanCore", "onNewIntent"));
		// The result code RESULT_OK is logged as -1.
		assertTrue(logged("SQwanCore", "onActivityResult 7 -1"));
		assertEquals(Arrays.asList("115"), lua());
	}
}
