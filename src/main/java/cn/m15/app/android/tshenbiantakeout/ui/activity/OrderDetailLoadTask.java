/*
 * Fetches one order's details in the background. When the result code is zero, it replaces the
 * stored order by deleting the activity's order and saving the returned Order.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbiantakeout.database.Order;

import unnamed.ApiResult;
import unnamed.ApiTaskWithProgress;
import unnamed.GetOrderDetailRequest;

final class OrderDetailLoadTask extends ApiTaskWithProgress {
	final OrderDetailActivity activity;

	public OrderDetailLoadTask(final OrderDetailActivity activity,
			FragmentActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		// params[0] is the order id; a released context gives null without a request.
		final Integer[] orderId = (Integer[]) params;
		return contextRef.get() == null ? null : new GetOrderDetailRequest(orderId[0].intValue())
				.execute((Context) contextRef.get(), null);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final ApiResult orderDetails = (ApiResult) result;
		super.onPostExecute(orderDetails);
		// On any other code the stored order is left as it was.
		if (resultCode == 0) {
			activity.orderDao.deleteOrder(activity.orderId);
			activity.orderDao.saveOrder((Order) orderDetails.getData());
		}
	}

}
