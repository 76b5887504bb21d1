/*
 * Caches the UserInfo in memory and mirrors it in MyUserInfo.bin. It also holds a static offset
 * between server time and device time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoManager {
	private UserInfo userInfo;
	private UserInfoManager() {
	}

	private static UserInfoManager instance = null;
	public static UserInfoManager getInstance() {
		if (instance == null) instance = new UserInfoManager();
		return instance;
	}

	/**
	 * Server seconds minus device seconds. For example, a server time of 1000 while the device
	 * reads 990 gives an offset of 10.
	 */
	private static int timeOffset = 0;
	public static void setServerTime(int serverTime) {
		// Zero or negative server times are ignored, so the previous offset is kept.
		if(serverTime > 0) timeOffset = serverTime - (int)(System.currentTimeMillis() / 1000);
	}

	public static int getTimeOffset() {
		return timeOffset;
	}

	/**
	 * Never returns null. A missing or empty file gives a blank UserInfo, and missing keys read as
	 * 0 or an empty string.
	 */
	public final UserInfo getUserInfo(Context context) {
		if (this.userInfo == null) {
			String content = FileStorageUtil.readFile(context, "MyUserInfo.bin");
			this.userInfo = new UserInfo();
			if (!TextUtils.isEmpty(content)) {
				JSONObject json = null;
				try {
					json = new JSONObject(content);
					this.userInfo.userId = json.optInt("user_id");
					this.userInfo.session = json.optString("session");
					this.userInfo.shopId = json.optInt("shop_id");
					this.userInfo.username = json.optString("username");
					this.userInfo.shopName = json.optString("shop_name");
					this.userInfo.shopPicUrl = json.optString("shop_pic_url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return this.userInfo;
	}

	/**
	 * Setting null clears only the cache; the file stays and is reloaded on the next get.
	 */
	public final void setUserInfo(Context context, UserInfo userInfo) {
		this.userInfo = userInfo;
		if (this.userInfo != null) FileStorageUtil.writeFile(context, "MyUserInfo.bin", this.userInfo.toString());
	}

	public final int getShopId(Context context) {
		return getUserInfo(context).shopId;
	}

	public final boolean isLoggedIn(Context context) {
		// An empty session, which includes a missing file, means the user is not logged in.
		return !TextUtils.isEmpty(getUserInfo(context).session);
	}
	public final void clearUserInfo(Context context) {
		this.userInfo = null;
		FileStorageUtil.deleteFile(context, "MyUserInfo.bin");
	}
}
