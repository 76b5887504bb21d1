/*
 * Runs one JSON API call end to end: execute fills params through buildParams, posts them with a
 * session or timestamp token, and turns the reply into an ApiResult. Only an HTTP 200 reply whose
 * return field is 0 reaches the subclass's onResponse. Every other outcome, and each caught
 * network or JSON exception, is stored as the result's error, so execute returns instead of
 * throwing those. Subclasses set apiName in their constructor and call super.buildParams before
 * adding their own fields.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest {
    protected String apiName = "";
    protected boolean secure = false;

    /**
     * Adds the fields sent with every call; arg is not read at this level.
     */
    protected void buildParams(Context context, JSONObject params, Object arg) throws JSONException {
        params.put("app_id", 106);
        params.put("app_version", "1.2.1");
    }

    public final ApiResult execute(Context context, Object arg) {
        ApiResult result = new ApiResult();
        JSONObject params = new JSONObject();
        try {
            buildParams(context, params, arg);
            UserInfoManager manager = UserInfoManager.getInstance();
            UserInfo userInfo = manager.getUserInfo(context);
            // Logged-in requests send the session; others send the current time instead.
            String token = manager.isLoggedIn(context) ? userInfo.session : "" + System.currentTimeMillis();
            HttpResponse response = HttpClientHelper.post(context, this.apiName, params, token, this.secure);
            // The body is read before the status check. For a non-200 reply it is consumed, but
            // only the status line is kept.
            String body = EntityUtils.toString(response.getEntity());
            AppLogger.log("API", this.apiName + " response length is " + body.length());
            if (response.getStatusLine().getStatusCode() == 200) {
                JSONObject json = new JSONObject(body);
                // A missing return field becomes -1, so a reply like {"msg":"x"} is handled as
                // error code -1 rather than as success.
                int code = json.optInt("return", -1);
                if (code == 0) {
                    onResponse(context, json, result);
                } else {
                    ApiErrorException error = new ApiErrorException();
                    error.setErrorCode(code);
                    result.setError(error);
                    result.setMessage(json.optString("msg"));
                }
            } else {
                String statusLine = response.getStatusLine().toString();
                ApiMessageException error = new ApiMessageException();
                error.setMessage(statusLine);
                result.setError(error);
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException, so its catch has to come
            // before the IOException one for the code to compile.
            e.printStackTrace();
            result.setError(e);
        } catch (NoNetworkException e) {
            e.printStackTrace();
            result.setError(e);
        } catch (IOException e) {
            e.printStackTrace();
            result.setError(e);
        } catch (JSONException e) {
            e.printStackTrace();
            result.setError(e);
        }
        return result;
    }

    /**
     * Called only for a 200 reply whose return is 0. It reads the parsed reply and sets the
     * result's data.
     */
    protected abstract void onResponse(Context context, JSONObject response, ApiResult result);
}
