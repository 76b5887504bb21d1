/*
 * Runs after the server reports that the order was already grabbed. In the background it fetches
 * the list of grabbed orders. It then finds the order with this id, saves it locally, marks it
 * waiting to be sent with the current time, schedules its alarms and opens its detail screen.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.content.Context;

import cn.m15.app.android.tshenbiantakeout.database.Order;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.ui.activity.OrderDetailActivity;

import java.util.List;

final class GrabOrderTask extends ApiTaskWithProgress {
	
	private int orderId;

	public GrabOrderTask(FragmentActivity context, int orderId) {
		super(context);
		this.orderId = orderId;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// If the activity is gone, no request is made and the result is null.
		return contextRef.get() == null? null: new GetOrdersGrabRequest().execute((Context)contextRef.get(), null);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		ApiResult apiResult = (ApiResult) result;
		
		super.onPostExecute(apiResult);
		
		// The code is read only after the superclass has handled the result; only code 0 goes on
		// to scan the order list.
		if(this.resultCode == 0) {
			List<Order> orders = (List<Order>) apiResult.getData();
			
			for(Order o: orders) {
				if(o.orderId == orderId) {
					OrderDao.getInstance().saveOrder(o);
					
					FragmentActivity context = (FragmentActivity) contextRef.get();
					
					if(context != null) {
						// The time is stored in whole seconds; for example, 1700000000123 ms
						// becomes 1700000000.
						OrderDao.getInstance().markWaitingSend(orderId, (int)(System.currentTimeMillis() / 1000));
						OrderAlarmManager.scheduleOrderAlarms(context, orderId, false);
						Intent i = new Intent();
						i.setClass(context, OrderDetailActivity.class);
						i.putExtra("order_id", orderId);
						
						context.startActivity(i);
					}
				}
			}
		}
	}

}
