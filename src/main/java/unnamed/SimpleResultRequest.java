/*
 * Base for calls whose success carries no payload: onResponse ignores the reply and sets data 0.
 * Because onResponse is final, subclasses can only customize buildParams.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public abstract class SimpleResultRequest extends ApiRequest {
    @Override
    protected final void onResponse(Context context, JSONObject response, ApiResult result) {
        result.setData(Integer.valueOf(0));
    }
}
