/*
 * Background task started from LoginActivity that runs the version request with the application
 * context. The result is not read here, so only what the request stores has any effect.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Context;

import unnamed.ApiAsyncTask;
import unnamed.VersionRequest;

/**
 * Loads the app config (version info, repeat-ring interval), which VersionRequest stores.
 */
final class LoginConfigTask extends ApiAsyncTask {

	LoginConfigTask(LoginActivity activity) {
		super(activity);
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		final Context context = (Context) contextRef.get();
		return context == null ? null : new VersionRequest().execute(context.getApplicationContext(), null);
	}
}
