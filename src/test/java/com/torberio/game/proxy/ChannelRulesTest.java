/*
 * Checks channel choices that depend on the XM settings: the channel name for each label, how role
 * uploads are rewritten, how buys are counted and named, and login failing without an appkey or
 * without a channel's user SDK. Each test edits the loaded settings in memory, then drives luaCall
 * or a channel API and reads the results from the Robolectric log.
 */
package com.torberio.game.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.cocos2dx.lua.Cocos2dxActivity;
import org.cocos2dx.lua.GameTestBase;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import prj.chameleon.entry.Instantializer;
import prj.chameleon.lengjing.LengjingChannelAPI;

/** The channel rules, under XM settings that a test changes. */
public class ChannelRulesTest extends GameTestBase {
	/**
	 * Separator between luaCall fields.
	 */
	private static final String S = "#@$";

	private void setXMConfig(String key, String value) {
		// Forces the settings to load first, so the edit lands in the kept Properties and a later
		// lookup does not replace it.
		XMUtils.getChannelLabel(activity);
		if (value == null) {
			XMUtils.config.remove(key);
		} else {
			XMUtils.config.setProperty(key, value);
		}
	}

	@After
	public void rereadXMConfig() {
		// Dropping the kept settings makes the next test read the file again, which undoes that
		// test's edits.
		XMUtils.config = null;
	}

	@Test
	public void channelIdOfUucunComesFromTheManifestAndOfAnUnknownLabelIs17() {
		setXMConfig("channelLabel", "uucun");
		// The channel name follows the label: uucun gives 55, while a label with no match gives
		// 17.
		assertEquals("55", Instantializer.instantialize().getChannelName());
		setXMConfig("channelLabel", "nowhere");
		assertEquals("17", Instantializer.instantialize().getChannelName());
	}

	private JSONObject uploaded(String uploadData) throws Exception {
		ShadowLog.clear();
		// The uploaded JSON is found in the log line that the channel writes, and is parsed from
		// that line's first brace.
		new LengjingChannelAPI().uploadUserData(activity, new JSONObject(uploadData));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChannelSDK")) {
			if (item.msg.startsWith("uploadUserData lengjing setExtra: ")) {
				return new JSONObject(item.msg.substring(item.msg.indexOf('{')));
			}
		}
		throw new AssertionError("nothing uploaded");
	}

	@Test
	public void roleUploadMapsActionPartyLevelsAndRoleId() throws Exception {
		// Action 1 maps to enterServer, a missing action to levelUp and action 2 to createRole;
		// the party names Unknown and empty become the channel's default name, and VIP 0 and level
		// -2 both come back as 1.
		JSONObject enter = uploaded("{\"action\":1,\"partyName\":\"Unknown\",\"vipLevel\":0,\"roleLevel\":-2}");
		assertEquals(Arrays.asList("enterServer", "无帮派", 1, 1, 101), Arrays.asList(enter.get("_id"),
				enter.get("partyName"), enter.get("vip"), enter.get("roleLevel"), enter.get("roleId")));
		JSONObject levelUp = uploaded("{\"partyName\":\"\"}");
		assertEquals(Arrays.asList("levelUp", "无帮派"), Arrays.asList(levelUp.get("_id"), levelUp.get("partyName")));
		JSONObject create = uploaded("{\"action\":2,\"partyName\":\"Guild\"}");
		assertEquals(Arrays.asList("createRole", "Guild"), Arrays.asList(create.get("_id"), create.get("partyName")));
	}

	@Test
	public void buyCountsYybMonthCardsInCurrencyAndNamesUucunProductsAfterTheConfig() throws Exception {
		Cocos2dxActivity.luaCall("6");
		setXMConfig("channelLabel", "yyb");
		// Field 9 is the count and field 10 the money: under yyb, a month card with count 1 and
		// money 3000 is logged as 300 units, while under uucun the product is named after the
		// currency and keeps its count of 2.
		Cocos2dxActivity.luaCall("5" + S + "buy" + S + "o1" + S + "r" + S + "hero" + S + "s" + S + "月卡" + S + "p" + S
				+ "i" + S + "1" + S + "3000" + S + "http://localhost/n");
		assertTrue(logged("SQwanCore", "pay o1: 300 月卡 for 3000"));
		setXMConfig("channelLabel", "uucun");
		Cocos2dxActivity.luaCall("5" + S + "buy" + S + "o2" + S + "r" + S + "hero" + S + "s" + S + "礼包" + S + "p" + S
				+ "i" + S + "2" + S + "600" + S + "http://localhost/n");
		assertTrue(logged("SQwanCore", "pay o2: 2 元宝 for 600"));
	}

	@Test
	public void withoutAnAppkeyInitFailsAndLoginIsRefused() throws Exception {
		setXMConfig("appkey", null);
		// Nothing reads Lua after init, so the lua() call below returns init's status and login's
		// status together.
		Cocos2dxActivity.luaCall("6");
		assertTrue(logged("XM", "init failed!"));
		Cocos2dxActivity.luaCall("2");
		assertEquals(Arrays.asList("107", "109"), lua());
	}

	@Test
	public void loginOnYingyonghuiWithoutTheAppchinaUserSdkFails() throws Exception {
		Cocos2dxActivity.luaCall("6");
		setXMConfig("channelLabel", "yingyonghui");
		Cocos2dxActivity.luaCall("2");
		assertEquals(Arrays.asList("107", "109"), lua());
	}
}
