/*
 * Fetches a page of orders from get_orders_grab. Paging and parsing are inherited from
 * PagedOrdersRequest.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class GetOrdersGrabRequest extends PagedOrdersRequest {
    public GetOrdersGrabRequest() {
        this.apiName = "get_orders_grab";
    }

    @Override
    protected final void onResponse(Context context, JSONObject response, ApiResult result) {
        super.onResponse(context, response, result);
    }
}
