/*
 * Ends the session. On a successful reply it returns data 0 and clears the stored user info; a
 * failed call leaves that info in place.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class LogoutRequest extends ApiRequest {
    public LogoutRequest() {
        this.apiName = "logout";
    }

    @Override
    protected final void onResponse(Context context, JSONObject response, ApiResult result) {
        result.setData(Integer.valueOf(0));
        UserInfoManager.getInstance().clearUserInfo(context);
    }
}
