/*
 * Takes the game's role and zone data as a JSON string, stores each value in a static field, and
 * submits them to the SQwanCore SDK under the SDK's key names. The statics are shared across
 * calls, so the last call's values win and remain readable elsewhere.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.sqwan.msdk.SQwanCore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XMRoleDataListenerImpl implements XMExtDataListener{
	public static String roleId;
	public static String roleName;
	public static String roleLevel;
	public static String zoneId;
	public static String zoneName;
	public static String balance;
	
	/**
	 * 区服信息回调接口
	 *
	 * 参数  String 为json数据
	 * 说明  json中包含roleId，roleName，roleLevel，zoneId，zoneName，balance
	 * 读取后以serverId，serverName，roleId，roleName，roleLevel，balance，partyName，vipLevel上传SDK
	 */
	public void setExtData(Activity activity, String json) {
		Log.i("XM","call setRoleData!");
		// If any key is missing, getString throws. Fields read before that key are updated, the
		// rest keep earlier values (null on the first call), and the map below is still submitted.
		try
		{
			JSONObject obj = new JSONObject(json);
			roleId = obj.getString("roleId");
			roleName = obj.getString("roleName");
			roleLevel = obj.getString("roleLevel");
			zoneId = obj.getString("zoneId");
			zoneName = obj.getString("zoneName");
			balance=obj.getString("balance");

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		HashMap<String, String> infos = new HashMap<String, String>();
		// zoneId and zoneName are sent as serverId and serverName.
		infos.put("serverId",  zoneId);
		infos.put("serverName", zoneName);
		infos.put("roleId",  roleId);
		infos.put("roleName", roleName);
		infos.put("roleLevel", roleLevel);
		infos.put("balance",balance);//账户余额
		// The party name and VIP level are not in the input, so fixed values are sent.
		infos.put("partyName", "");//角色所属帮派
		infos.put("vipLevel","0");//角色VIP等级
		SQwanCore.getInstance().submitRoleInfo(infos);

	}

}
