/*
 * Sends an order status update in the background. When the result code is zero, it records the
 * order as sended with the current time in seconds and finishes the detail activity. Actions are
 * re-enabled whatever the result.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import unnamed.ApiResult;
import unnamed.ApiTaskWithProgress;
import unnamed.UpdateOrderData;
import unnamed.UpdateOrderStatusRequest;

final class OrderDetailCompleteTask extends ApiTaskWithProgress {
	final OrderDetailActivity activity;

	public OrderDetailCompleteTask(final OrderDetailActivity activity,
			final FragmentActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		// The caller passes the order id and then the status as the two strings of params.
		final String[] orderInfo = (String[]) params;
		ApiResult result;
		if (contextRef.get() == null) {
			result = null;
		} else {
			final UpdateOrderData updateOrderData = new UpdateOrderData();
			updateOrderData.orderId = orderInfo[0];
			updateOrderData.status = orderInfo[1];
			result = new UpdateOrderStatusRequest().execute(
					(Context) contextRef.get(), updateOrderData);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final ApiResult updateTimeResult = (ApiResult) result;
		super.onPostExecute(updateTimeResult);
		if (resultCode == 0) {
			activity.orderDao.markSended(activity.orderId,
					(int) (System.currentTimeMillis() / 1000));
			activity.finish();
		}
		// This runs after any finish as well, so the buttons are restored even when the request
		// failed.
		OrderDetailActivity.enableActions(activity);
	}

}
