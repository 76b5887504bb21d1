/*
 * Fetches one order's detail. The order id is fixed at construction and sent as order_id, and the
 * reply is parsed with that id into the result data.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetOrderDetailRequest extends ApiRequest {
    private int orderId;

    public GetOrderDetailRequest(int orderId) {
        this.apiName = "get_order_detail";
        this.orderId = orderId;
    }

    @Override
    protected final void buildParams(Context context, JSONObject params, Object arg) throws JSONException {
        // arg must be a String or null; its value is not sent.
        super.buildParams(context, params, (String) arg);
        params.put("order_id", this.orderId);
    }

    @Override
    protected final void onResponse(Context context, JSONObject response, ApiResult result) {
        if (response != null) {
            AppLogger.log("get_order_detail", response.toString());
        }
        result.setData(OrderJsonParser.parseOrder(response, this.orderId, true));
    }
}
