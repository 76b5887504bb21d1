/*
 * Background task that sends the receive-order flag to the server with the application context.
 * params[0] is passed through unchanged as the request argument, and the result is not acted on
 * here.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import unnamed.AllowOrdersPushRequest;
import unnamed.ApiAsyncTask;

/**
 * Tells the server whether this staff member receives order pushes; params[0] is 1 or 0.
 */
final class ReceiveOrderTask extends ApiAsyncTask {
	final MainActivity activity;

	ReceiveOrderTask(MainActivity activity, FragmentActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		final Context context = (Context) contextRef.get();
		return context == null ? null : new AllowOrdersPushRequest().execute(
				context.getApplicationContext(), params[0]);
	}
}
