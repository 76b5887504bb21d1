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

	private static int timeOffset = 0;
	public static void setServerTime(int serverTime) {
		if(serverTime > 0) timeOffset = serverTime - (int)(System.currentTimeMillis() / 1000);
	}

	public static int getTimeOffset() {
		return timeOffset;
	}

	public final UserInfo getUserInfo(Context context) {
		if (this.userInfo == null) {
			String str = FileStorageUtil.readFile(context, "MyUserInfo.bin");
			this.userInfo = new UserInfo();
			if (!TextUtils.isEmpty(str)) {
				JSONObject localJSONObject = null;
				try {
					localJSONObject = new JSONObject(str);
					this.userInfo.userId = localJSONObject.optInt("user_id");
					this.userInfo.session = localJSONObject.optString("session");
					this.userInfo.shopId = localJSONObject.optInt("shop_id");
					this.userInfo.username = localJSONObject.optString("username");
					this.userInfo.shopName = localJSONObject.optString("shop_name");
					this.userInfo.shopPicUrl = localJSONObject.optString("shop_pic_url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return this.userInfo;
	}

	public final void setUserInfo(Context context, UserInfo valUserInfo) {
		this.userInfo = valUserInfo;
		if (this.userInfo != null) FileStorageUtil.writeFile(context, "MyUserInfo.bin", this.userInfo.toString());
	}

	public final int getShopId(Context context) {
		UserInfo user = getUserInfo(context);
		int shopId = user.shopId;
		return shopId;
	}

	public final boolean isLoggedIn(Context paramContext) {
		UserInfo localUserInfo = getUserInfo(paramContext);
		boolean logged = !TextUtils.isEmpty(localUserInfo.session);
		return logged;
	}
	public final void clearUserInfo(Context paramContext) {
		this.userInfo = null;
		FileStorageUtil.deleteFile(paramContext, "MyUserInfo.bin");
	}
}
