/*
 * Base for paged order lists: the Integer arg picks the page, and the reply's orders array is
 * parsed into the result data.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PagedOrdersRequest extends ApiRequest {
    @Override
    protected final void buildParams(Context context, JSONObject params, Object arg) throws JSONException {
        Integer current = (Integer) arg;
        super.buildParams(context, params, current);
        // Page 2 sends current 2 and size 15; a null arg sends current 0 and size 0.
        if (current != null) {
            params.put("current", current);
            params.put("size", 15);
        } else {
            params.put("current", 0);
            params.put("size", 0);
        }
    }

    @Override
    protected void onResponse(Context context, JSONObject response, ApiResult result) {
        result.setData(OrderJsonParser.parseOrders(response.optJSONArray("orders"), false));
    }
}
