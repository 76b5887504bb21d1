/*
 * Builds the "update_order" API request. It sends the shop id from the stored user info, plus the
 * order id and the new status, and logs the same values. On success the response body is ignored.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateOrderStatusRequest extends ApiRequest {

	public UpdateOrderStatusRequest() {
		super();
		apiName = "update_order";
	}

	@Override
	protected void onResponse(Context context, JSONObject json, ApiResult apiResult) {
        // Data is always 0; the JSON reply is not read.
        apiResult.setData(Integer.valueOf(0));
        AppLogger.log("upload_order_status", "success");
	}

	@Override
	protected void buildParams(Context context, JSONObject params, Object arg) throws JSONException {
        UpdateOrderData data = (UpdateOrderData) arg;
        super.buildParams(context, params, data);
        // The shop id comes from the cached or stored user info, and is 0 when no user has been
        // saved.
        params.put("shop_id", UserInfoManager.getInstance().getShopId(context));
        params.put("order_id", data.orderId);
        params.put("status", data.status);
        AppLogger.log("upload_order_status",
                new StringBuilder("ShopId:").append(UserInfoManager.getInstance().getShopId(context)).append("\t")
                        .append("OrderId:").append(data.orderId).append("\t")
                        .append("OrderStatus:").append(data.status).toString());
	}

}
