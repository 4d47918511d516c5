/*
 * Builds the ChannelAPI by wrapping a new LengjingChannelAPI in a single-SDK instantializer. It
 * also resolves the channel id by mapping the proxy SDK's channel label through the
 * channel_id.json asset. getChannelName caches the resolved id in a field. getChannelList reopens
 * and parses the asset on every call, and LengjingChannelAPI.init uses it too.
 */
package prj.chameleon.entry;

import android.content.Context;

import com.ijunhai.sdk.common.util.Log;
import com.ijunhai.sdk.common.util.SDKManager;
import com.ijunhai.sdk.common.util.SdkInfo;
import com.torberio.game.proxy.XMUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import prj.chameleon.channelapi.ChannelAPI;
import prj.chameleon.channelapi.SingleSDKChannelAPI;
import prj.chameleon.lengjing.LengjingChannelAPI;

public class Instantializer {
	public static ChannelAPI instantialize(){
		return new ChannelAPIImp(new LengjingChannelAPI());
	}
	
	public static class ChannelAPIImp extends SingleSDKChannelAPI.SingleSDKInstantializer<LengjingChannelAPI>{
		public ChannelAPIImp(LengjingChannelAPI imp) {
			super(imp);
		}

		/**
		 * Cached result of getChannelName, null until a lookup succeeds; the exception path
		 * returns "17" without setting it, so later calls retry the lookup.
		 */
		private String channelID;
		private static final String JSON_CONFIG_PATH = "chameleon" + File.separator + "channel_id.json";

		@Override
		public String getChannelName(){
			Log.i("lengjing, getChannelName");
			if(channelID != null){
				return channelID;
			}
			try{

				String channelLabel = XMUtils.getChannelLabel(SDKManager.getInstance().getCommonContext());

				Log.d("lengjing channelLabel: " + channelLabel);

				// For this one label the id is keyed by the channel read from SdkInfo's XML
				// instead; a null label throws here and ends in the catch, giving "17".
				if(channelLabel.equals("uucun")){
					Log.d("the channel is uucun need to replace: " + channelLabel);
					channelLabel = SdkInfo.getInstance().getChannelFromXML();
				}



				Log.d("lengjing channelLabel: " + channelLabel);
				// JSONObject.getString throws on a missing key rather than returning null, so an
				// unlisted label, or a null list from getChannelList, reaches the catch and yields
				// "17".
				channelID = getChannelList().getString(channelLabel);
				if(channelID == null)
					channelID = "17";

				Log.i("lengjing channel_id: " + channelID);
				return channelID;
			}catch (Exception e){
				e.printStackTrace();
				Log.w("lengjing getChannelName exception: " + e.getMessage());
				return "17";
			}

		}
		/**
		 * Reads the whole asset line by line, joining lines without separators, then parses it;
		 * any read or parse error is logged and null is returned.
		 */
		public static JSONObject getChannelList(){
			Log.i("getChannelList");
			JSONObject json = null;
			Context context = SDKManager.getInstance().getCommonContext();
			try (InputStream inputStream = context.getAssets().open(JSON_CONFIG_PATH)) {
				Log.d("JSON_CONFIG_PATH: " + JSON_CONFIG_PATH);
				BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
				StringBuilder sb = new StringBuilder();
				String temp = "";
				while((temp = bf.readLine())!=null){
					sb.append(temp);
				}
				Log.d("channel list from StringBuilder, json="+sb);
				json = new JSONObject(sb.toString());
			} catch (Exception e) {
				Log.e("getChannelList, Exception: " + e.getMessage());
				e.printStackTrace();
			}
			return json;
		}

	}
}
