package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyPhoneRequest extends SimpleResultRequest {

	public VerifyPhoneRequest() {
		super();
		apiName = "verify_phone_number";
	}

	@Override
	protected void buildParams(Context paramContext, JSONObject paramJSONObject, Object paramObject) throws JSONException {
		VerifyPhoneData verifyPhoneData = (VerifyPhoneData) paramObject;
		super.buildParams(paramContext, paramJSONObject, verifyPhoneData);
		paramJSONObject.put("order_id", verifyPhoneData.orderId);
		paramJSONObject.put("checked", verifyPhoneData.type);
	}

}
