/*
 * Logs a staff member in with phone and password, then builds a UserInfo from the reply and stores
 * it through UserInfoManager. The LoginInfo passed to buildParams is kept in a field because
 * onResponse needs its phone as the username. One instance therefore holds state from its current
 * call.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginStaffRequest extends ApiRequest {
    private LoginInfo loginInfo;

    public LoginStaffRequest() {
        this.apiName = "login_staff";
    }

    @Override
    protected final void buildParams(Context context, JSONObject params, Object arg) throws JSONException {
        LoginInfo info = (LoginInfo) arg;
        super.buildParams(context, params, info);
        params.put("phone", info.phone);
        params.put("password", info.password);
        // Must be set here, before execute reaches onResponse, which reads loginInfo.phone.
        this.loginInfo = info;
    }

    @Override
    protected final void onResponse(Context context, JSONObject response, ApiResult result) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = response.optInt("user_id");
        userInfo.session = response.optString("session");
        userInfo.username = this.loginInfo.phone;
        JSONObject shopInfo = response.optJSONObject("shop_info");
        // The shop fields are filled only when the reply includes shop_info; otherwise they keep
        // their defaults.
        if (shopInfo != null) {
            userInfo.shopId = shopInfo.optInt("shop_id");
            userInfo.shopName = shopInfo.optString("shop_name");
            userInfo.shopPicUrl = shopInfo.optString("shop_pic_url");
        }
        // The result data is the allow_orders_push flag, which defaults to 1 when the reply omits
        // it.
        result.setData(Integer.valueOf(response.optInt("allow_orders_push", 1)));
        UserInfoManager.getInstance().setUserInfo(context, userInfo);
    }
}
