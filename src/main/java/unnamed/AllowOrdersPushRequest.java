/*
 * Sends the allow_orders_push call with the caller's Integer as the allow field. On success the
 * result data is 0, set by SimpleResultRequest.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class AllowOrdersPushRequest extends SimpleResultRequest {
    public AllowOrdersPushRequest() {
        this.apiName = "allow_orders_push";
    }

    @Override
    protected final void buildParams(Context context, JSONObject params, Object arg) throws JSONException {
        // arg must be an Integer or null. A null leaves allow out, because JSONObject.put with a
        // null value removes the key.
        Integer allow = (Integer) arg;
        super.buildParams(context, params, allow);
        params.put("allow", allow);
    }
}
