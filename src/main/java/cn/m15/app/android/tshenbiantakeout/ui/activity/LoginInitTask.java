/*
 * Background task that runs an ApnsRegisterRequest once, with the application context and an empty
 * string.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import unnamed.ApiAsyncTask;
import unnamed.ApiResult;
import unnamed.ApnsRegisterRequest;

final class LoginInitTask extends ApiAsyncTask {
	final LoginActivity activity;

	LoginInitTask(LoginActivity activity, FragmentActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		ApiResult result = null;
		final Context context = (Context) contextRef.get();
		// When contextRef no longer yields a context, no request is sent and the task returns null
		// to onPostExecute.
		if (context != null) {
			final ApnsRegisterRequest apnsRegisterRequest = new ApnsRegisterRequest();
			result = apnsRegisterRequest.execute(context.getApplicationContext(), "");
		}
		return result;
	}

}
