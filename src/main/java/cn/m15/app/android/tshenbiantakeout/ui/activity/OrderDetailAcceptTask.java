/*
 * Sends an order status update in the background. When the result code is zero, it marks the order
 * as sending in the local store with the current time and schedules that order's alarms. The
 * activity's actions are re-enabled after every result, success or not.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import unnamed.ApiResult;
import unnamed.ApiTaskWithProgress;
import unnamed.OrderAlarmManager;
import unnamed.UpdateOrderData;
import unnamed.UpdateOrderStatusRequest;

final class OrderDetailAcceptTask extends ApiTaskWithProgress {
	final OrderDetailActivity activity;

	public OrderDetailAcceptTask(final OrderDetailActivity activity,
			final FragmentActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		// params must hold the order id at index 0 and the new status at index 1.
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
			activity.orderDao.markSending(activity.orderId,
					(int) (System.currentTimeMillis() / 1000));
			OrderAlarmManager.scheduleOrderAlarms((Context) contextRef.get(),
					activity.orderId, true);
		}
		OrderDetailActivity.enableActions(activity);
	}

}
