/*
 * Caches the ShopStatus in memory and mirrors it in ShopStatus.bin. The status is loaded from the
 * file on first access and rewritten on every set. The query methods read through getShopStatus,
 * so they never see null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShopStatusManager {
	private ShopStatusManager() {
	}

	private static ShopStatusManager instance = null;

	public static ShopStatusManager getInstance() {
		return instance == null ? new ShopStatusManager() : instance;
	}

	private ShopStatus shopStatus = null;

	/**
	 * With no file or an empty file, the result is a ShopStatus with Java defaults, where version
	 * is 0. If the JSON is malformed, fields parsed before the error are kept.
	 */
	public final ShopStatus getShopStatus(Context context) {
		if (this.shopStatus == null) {
			String str = FileStorageUtil.readFile(context, "ShopStatus.bin");
			this.shopStatus = new ShopStatus();
			if (!TextUtils.isEmpty(str)) {
				try {
					JSONObject localJSONObject = new JSONObject(str);
					this.shopStatus.remainHours = localJSONObject
							.optInt("remain_hours");
					this.shopStatus.remainDays = localJSONObject
							.optInt("remain_days");
					this.shopStatus.status = localJSONObject.optInt("status");
					// A stored JSON without a version key reads as -1, which hasValidVersion
					// treats as invalid.
					this.shopStatus.version = localJSONObject.optInt("version", -1);
					this.shopStatus.showRemind = localJSONObject.optInt("show_remind");
					this.shopStatus.qrcodeLink = localJSONObject
							.optString("qrcode_link");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return this.shopStatus;
	}

	/**
	 * Setting null clears only the cache. The file stays, so the next get reloads the old status
	 * from it.
	 */
	public final void setShopStatus(Context context, ShopStatus paramShopStatus) {
		this.shopStatus = paramShopStatus;
		if (this.shopStatus != null)
			FileStorageUtil.writeFile(context, "ShopStatus.bin",
					this.shopStatus.toString());
	}

	public final boolean hasValidVersion(Context paramContext) {
		ShopStatus localShopStatus = getShopStatus(paramContext);
		return localShopStatus.version != -1;
	}

	public final void clearShopStatus(Context paramContext) {
		this.shopStatus = null;
		FileStorageUtil.deleteFile(paramContext, "ShopStatus.bin");
	}

	public final boolean isExpiringSoon(Context paramContext) {
		ShopStatus localShopStatus = getShopStatus(paramContext);
		// True only for 1 to 72 hours remaining. For example, 72 gives true, while 73 and 0 give
		// false.
		return (localShopStatus.remainHours <= 72) && (localShopStatus.remainHours > 0);
	}

	public final boolean isOpen(Context paramContext) {
		ShopStatus localShopStatus = getShopStatus(paramContext);
		// Only a status of exactly 1 counts as open.
		return localShopStatus.status == 1;
	}

	public final boolean shouldShowRemind(Context paramContext) {
		ShopStatus localShopStatus = getShopStatus(paramContext);
		return localShopStatus.showRemind == 1;
	}

}
