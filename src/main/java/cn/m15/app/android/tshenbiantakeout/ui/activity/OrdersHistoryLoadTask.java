/*
 * Loads one page of order history in the background and passes the returned list to
 * handleHistoryResult when the result code is zero.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import unnamed.ApiAsyncTask;
import unnamed.ApiResult;
import unnamed.GetOrdersHistoryRequest;

final class OrdersHistoryLoadTask extends ApiAsyncTask {
	final OrdersHistoryActivity activity;

	public OrdersHistoryLoadTask(final OrdersHistoryActivity activity,
			FragmentActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		// params[0] is the page number as an Integer.
		final Integer page = (Integer) params[0];
		return new GetOrdersHistoryRequest().execute((Context) contextRef.get(), page);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final ApiResult apiResult = (ApiResult) result;
		super.onPostExecute(apiResult);
		// On any other code the activity is not called.
		if (resultCode == 0) {
			OrdersHistoryActivity.handleHistoryResult(activity, (List) apiResult.getData());
		}
	}

}
