/*
 * Static helpers. getValue reads a key from the application's manifest meta-data bundle, and
 * getString turns that value into text. The two format methods turn Unix seconds into date strings
 * in the default time zone.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 读取AndroidManifest中application的meta-data，以及时间格式化。
 */
public final class SettingsHelper {

	/**
	 * Returns the meta-data value, or defValue when it is absent or cannot be read.
	 */
	public static Object getValue(Context context, String key, Object defValue) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.containsKey(key)) {
				return metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			AppLogger.error("SettingsHelper", e.toString());
		}
		return defValue;
	}

	public static String getString(Context context, String key, String defValue) {
		// String.valueOf turns a null default into the text "null", and non-string meta-data such
		// as numbers into their decimal text.
		return String.valueOf(getValue(context, key, defValue));
	}

	// 秒级时间戳格式化为“月-日 时:分”
	public static String formatTime(Context context, int seconds) {
		// Multiplying by 1000L widens to long first. With an int 1000, 3,000,000 seconds would
		// overflow; as a long it gives 3,000,000,000 ms.
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(seconds * 1000L));
	}

	// 抢单时间，带年份
	public static String formatGrabTime(Context context, int seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
	}
}
