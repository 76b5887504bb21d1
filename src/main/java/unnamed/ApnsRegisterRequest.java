/*
 * Registers this device for push delivery. It sends the device id from the app class's
 * getDeviceId2 and, when one is given, the push id passed as arg.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.m15.app.android.tshenbiantakeout.TshenbianTakeoutApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApnsRegisterRequest extends SimpleResultRequest {
    public ApnsRegisterRequest() {
        this.apiName = "apns";
    }

    @Override
    protected final void buildParams(Context context, JSONObject params, Object arg) throws JSONException {
        String pushId = (String) arg;
        super.buildParams(context, params, pushId);
        params.put("imei", TshenbianTakeoutApp.getDeviceId2());
        // A null or empty push id omits that field, so the server then gets only the device id.
        if (!TextUtils.isEmpty(pushId))
            params.put("baidu_id", pushId);
    }
}
