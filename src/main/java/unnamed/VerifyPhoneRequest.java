/*
 * Adds an order id and a checked value from a VerifyPhoneData argument to the parameters the base
 * request builds, under apiName "verify_phone_number".
 */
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
	protected void buildParams(Context context, JSONObject params, Object arg) throws JSONException {
		// Any argument that is not a VerifyPhoneData makes this cast throw ClassCastException.
		VerifyPhoneData verifyPhoneData = (VerifyPhoneData) arg;
		super.buildParams(context, params, verifyPhoneData);
		params.put("order_id", verifyPhoneData.orderId);
		params.put("checked", verifyPhoneData.type);
	}

}
