/*
 * Caches the last version info in memory and mirrors it in config.bin. The file is parsed with
 * VersionRequest.parseVersionInfo, so stored and fresh data use the same keys.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionInfoManager {
	private VersionInfo versionInfo;

	private static VersionInfoManager instance = null;

	private VersionInfoManager() {
	}

	public static VersionInfoManager getInstance() {
		if (instance == null)
			instance = new VersionInfoManager();
		return instance;
	}

	/**
	 * The blank VersionInfo made first is replaced only if the file parses; bad JSON keeps the
	 * blank one.
	 */
	public final VersionInfo getVersionInfo(Context context) {
		if (this.versionInfo == null) {
			String content = FileStorageUtil.readFile(context, "config.bin");
			this.versionInfo = new VersionInfo();
			if (!TextUtils.isEmpty(content)) {
				JSONObject json = null;
				try {
					json = new JSONObject(content);
					this.versionInfo = VersionRequest.parseVersionInfo(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return this.versionInfo;
	}

	public final void setVersionInfo(Context context, VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
		// A null argument clears only the cache, leaving config.bin to be reloaded on the next
		// get.
		if (this.versionInfo != null) FileStorageUtil.writeFile(context, "config.bin", this.versionInfo.toString());
	}
}
