// Replacement for the channel framework's JSON helper: the login response is the JSON of its
// arguments.
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {
	public static JSONObject makeLoginResponse(String uid, String name, String session, String channel,
			boolean guest, String others) {
		JSONObject response = new JSONObject();
		try {
			response.put("uid", uid).put("name", name).put("session", session).put("channel", channel)
					.put("guest", guest).put("others", others);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return response;
	}
}
