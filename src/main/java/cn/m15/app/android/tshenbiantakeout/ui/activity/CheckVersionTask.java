/*
 * Runs the version request off the main thread, then passes a successful result to
 * MainActivity.checkVersion on the main thread. resultCode is read only after super.onPostExecute
 * has run.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import unnamed.ApiAsyncTask;
import unnamed.ApiResult;
import unnamed.VersionRequest;

/**
 * Asks for the newest version; on success the activity decides which update dialog to show.
 */
final class CheckVersionTask extends ApiAsyncTask {
	final MainActivity activity;

	CheckVersionTask(MainActivity activity, FragmentActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		// When contextRef yields null, no request is sent and the task's result is null.
		final Context context = (Context) contextRef.get();
		return context == null ? null : new VersionRequest().execute(context.getApplicationContext(), null);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute(result);
		// Only code 0 leads to the dialog decision; any other code ends the task here.
		if (resultCode == 0) {
			activity.checkVersion((ApiResult) result);
		}
	}
}
