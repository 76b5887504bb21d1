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
	protected void buildParams(Context paramContext, JSONObject paramJSONObject, Object paramObject) throws JSONException {
		ReportOrderData orderData = (ReportOrderData) paramObject;
		super.buildParams(paramContext, paramJSONObject, orderData);
		paramJSONObject.put("order_id", orderData.orderId);
		paramJSONObject.put("report_type", 1);
		paramJSONObject.put("reason", orderData.reason);
		paramJSONObject.put("reason_detail", orderData.reasonDetail);
	}

}
