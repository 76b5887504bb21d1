/*
 * Sends a staff login request in the background, putting the entered username into the phone field
 * next to the password. When the result code is zero, it passes the returned Integer to
 * LoginActivity.onLoggedIn. resultCode is read only after super.onPostExecute has handled the
 * result.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.support.v4.app.FragmentActivity;

import unnamed.ApiResult;
import unnamed.ApiTaskWithProgress;
import unnamed.LoginInfo;
import unnamed.LoginStaffRequest;

final class LoginTask extends ApiTaskWithProgress {
	final LoginActivity activity;
	final String username, password;

	/**
	 * info goes to the superclass; username and password are kept for the background request.
	 */
	LoginTask(LoginActivity activity, final FragmentActivity context,
			final String info, final String username, final String password) {
		super(context, info);
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		ApiResult result = null;
		final FragmentActivity context = (FragmentActivity) contextRef.get();
		// If the context has been released, no request is made and null reaches onPostExecute.
		if (context != null) {
			final LoginStaffRequest loginStaffRequest = new LoginStaffRequest();
			final LoginInfo loginStaffData = new LoginInfo();
			loginStaffData.phone = username;
			loginStaffData.password = password;
			result = loginStaffRequest.execute(
					context.getApplicationContext(), loginStaffData);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final ApiResult apiResult = (ApiResult) result;
		super.onPostExecute(apiResult);
		// On success getData is expected to be an Integer, which goes to onLoggedIn.
		if (resultCode == 0) {
			LoginActivity.onLoggedIn(activity, (Integer) apiResult.getData());
		}
	}

}
