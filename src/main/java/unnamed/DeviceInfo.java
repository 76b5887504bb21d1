/*
 * Static helpers reporting the device brand, the OS release and the active network's name, plus a
 * fixed list of IMEI strings.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class DeviceInfo {
	public static final String[] invalidImeis = { "004999010640000",
			"358673013795895", "00000000000000", "000000000000000" };

	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * Returns null for a null context or no active network; otherwise the type name, except that a
	 * mobile connection reports the network's extra info instead.
	 */
	public static String getNetworkType(Context context) {
		if (context == null)
			return null;

		String networkName = null;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			networkName = info.getTypeName();
			if (networkName.equalsIgnoreCase("mobile")) {
				networkName = info.getExtraInfo();
			}
		}
		return networkName;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
}
