/*
 * Holds the shop's status fields. toString produces JSON with snake_case keys, and
 * ShopStatusManager writes that string to ShopStatus.bin.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShopStatus {
	public int status;
	public int remainHours;
	public int remainDays;
	public String qrcodeLink;
	public int showRemind;
	public int version;

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("version", version);
			json.put("status", status);
			json.put("remain_hours", remainHours);
			json.put("remain_days", remainDays);
			json.put("show_remind", showRemind);
			json.put("qrcode_link", qrcodeLink);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
