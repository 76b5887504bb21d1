/*
 * Holds the logged-in user's session and shop details. toString produces JSON with the keys that
 * UserInfoManager reads back from MyUserInfo.bin.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfo implements Serializable {
    public int userId;
    public String session;
    public String username;
    public int shopId;
    public String shopName;
    public String shopPicUrl;

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", userId);
			json.put("session", session);
			json.put("username", username);
			json.put("shop_id", shopId);
			json.put("shop_name", shopName);
			json.put("shop_pic_url", shopPicUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
