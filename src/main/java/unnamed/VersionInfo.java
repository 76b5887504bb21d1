/*
 * Holds version-update fields and renders them as a JSON string with snake_case keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionInfo {
	public String version;
	public String url;
	public String log;
	public int forceUpdate;
	public int repeatRemindTime;

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so any null string field is left
			// out of the output.
			json.put("version", version);
			json.put("url", url);
			json.put("log", log);
			json.put("force_update", forceUpdate);
			json.put("repeat_remind_time", repeatRemindTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
