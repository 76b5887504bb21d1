/*
 * Background task that runs the shop status request with the application context. Only when the
 * result code is 0 does it ask MainActivity to show the remaining-time notice; the fetched result
 * is not read here, so the notice relies on what the request stored.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import unnamed.ApiAsyncTask;
import unnamed.CheckShopStatusRequest;

/**
 * Fetches and stores the shop status, then shows the remaining-time notice when it applies.
 */
final class ShopStatusTask extends ApiAsyncTask {
	final MainActivity activity;

	ShopStatusTask(MainActivity activity, FragmentActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		final Context context = (Context) contextRef.get();
		return context == null ? null : new CheckShopStatusRequest().execute(context.getApplicationContext(), null);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute(result);
		if (resultCode == 0) {
			MainActivity.showRemainingTimeNotice(activity);
		}
	}
}
