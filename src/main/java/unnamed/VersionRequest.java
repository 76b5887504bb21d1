/*
 * Builds the "version" API request, adding the user agent, device id, brand, OS version and
 * network type to the base parameters. The reply is parsed into a VersionInfo, saved through
 * VersionInfoManager and returned as the result data.
 */
package unnamed;

import android.content.Context;

import cn.m15.app.android.tshenbiantakeout.TshenbianTakeoutApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionRequest extends ApiRequest {

	public VersionRequest() {
		super();
		apiName = "version";
	}

	/**
	 * Missing string keys become empty strings and missing numbers become 0. Shared with
	 * VersionInfoManager so that reading from disk matches reading from the network.
	 */
	public static VersionInfo parseVersionInfo(JSONObject jsonObject) {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.version = jsonObject.optString("version");
        versionInfo.log = jsonObject.optString("log");
        versionInfo.url = jsonObject.optString("url");
        versionInfo.forceUpdate = jsonObject.optInt("force_update");
        versionInfo.repeatRemindTime = jsonObject.optInt("repeat_remind_time");
        return versionInfo;
	}

	@Override
	protected void onResponse(Context context, JSONObject json, ApiResult apiResult) {
        VersionInfo versionInfo = parseVersionInfo(json);
        // The info is saved before being set as data, so later calls to
        // VersionInfoManager.getVersionInfo see it even if the caller never reads the result.
        VersionInfoManager.getInstance().setVersionInfo(context, versionInfo);
        apiResult.setData(versionInfo);
	}
	@Override
	protected void buildParams(Context context, JSONObject json, Object arg) throws JSONException {
		super.buildParams(context, json, arg);
        json.put("useragent", TshenbianTakeoutApp.getUserAgent());
        json.put("imei", TshenbianTakeoutApp.getDeviceId2());
        json.put("device", DeviceInfo.getBrand());
        json.put("os", DeviceInfo.getOsVersion());
        json.put("network", DeviceInfo.getNetworkType(context));
	}

}
