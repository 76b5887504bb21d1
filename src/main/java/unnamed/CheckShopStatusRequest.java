/*
 * Asks for the status of the signed-in user's shop and copies the reply's fields into a new
 * ShopStatus. It saves that object in ShopStatusManager and returns it as the result data.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckShopStatusRequest extends ApiRequest {
    public CheckShopStatusRequest() {
        this.apiName = "check_shop_status";
    }

    @Override
    protected final void buildParams(Context context, JSONObject params, Object arg) throws JSONException {
        super.buildParams(context, params, arg);
        params.put("shop_id", UserInfoManager.getInstance().getShopId(context));
    }

    @Override
    protected final void onResponse(Context context, JSONObject response, ApiResult result) {
        ShopStatus shopStatus = new ShopStatus();
        // version falls back to -1 when absent, while the other int fields fall back to 0, the
        // optInt default.
        shopStatus.version = response.optInt("version", -1);
        shopStatus.status = response.optInt("status");
        shopStatus.remainHours = response.optInt("remain_hours");
        shopStatus.remainDays = response.optInt("remain_days");
        shopStatus.showRemind = response.optInt("show_remind");
        shopStatus.qrcodeLink = response.optString("qrcode_link");
        // The status is saved as soon as a successful reply is parsed, before the caller sees the
        // result.
        ShopStatusManager.getInstance().setShopStatus(context, shopStatus);
        result.setData(shopStatus);
    }
}
