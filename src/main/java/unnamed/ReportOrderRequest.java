/*
 * Builds the "report" API request for an order. On top of the base parameters it adds the order
 * id, a report type that is always 1, the reason and its detail.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportOrderRequest extends SimpleResultRequest {

	public ReportOrderRequest() {
		super();
		apiName = "report";
	}

	@Override
	protected void buildParams(Context context, JSONObject params, Object arg) throws JSONException {
		// arg must be a ReportOrderData, otherwise the cast fails.
		ReportOrderData orderData = (ReportOrderData) arg;
		super.buildParams(context, params, orderData);
		params.put("order_id", orderData.orderId);
		params.put("report_type", 1);
		params.put("reason", orderData.reason);
		params.put("reason_detail", orderData.reasonDetail);
	}

}
