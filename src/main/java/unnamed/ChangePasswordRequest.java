/*
 * Sends the change_password call with the old and new passwords taken from a PasswordChange arg.
 * Success yields data 0.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePasswordRequest extends SimpleResultRequest {
    public ChangePasswordRequest() {
        this.apiName = "change_password";
    }

    @Override
    protected final void buildParams(Context context, JSONObject params, Object arg) throws JSONException {
        // A null arg throws NullPointerException when its fields are read, and that is not one of
        // the exceptions execute catches.
        PasswordChange change = (PasswordChange) arg;
        super.buildParams(context, params, change);
        params.put("old_password", change.oldPassword);
        params.put("new_password", change.newPassword);
    }
}
