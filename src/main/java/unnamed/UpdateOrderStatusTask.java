/*
 * Asks the server to move an order to waiting-to-send, which is how the grab flow claims an order,
 * then acts on the result code. Code 1301 marks the row expired. Code 2004 deletes the local copy,
 * sets a refresh flag and fetches the grabbed order through GrabOrderTask. Code 1305 shows the
 * server's message if there is one. Code 0 records the grab locally, schedules alarms and opens
 * the detail screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;
import cn.m15.app.android.tshenbiantakeout.ui.activity.OrderDetailActivity;
import cn.m15.app.android.tshenbiantakeout.ui.widget.CountdownChronometer;

final class UpdateOrderStatusTask extends ApiTaskWithProgress {

	final OrderAdapter adapter;
	private int orderId;
	private CountdownChronometer chronometer;

	public UpdateOrderStatusTask(OrderAdapter adapter, FragmentActivity context, String message, int orderId, CountdownChronometer chronometer) {
		super(context, message);
		
		this.adapter = adapter;
		this.orderId = orderId;
		this.chronometer = chronometer;
	}

	@Override
	protected final Object doInBackground(Object... params) {
	
		// If the activity is gone, no request is sent and the result is null.
		Context context = (Context) contextRef.get();
		if(context != null) {
			
			UpdateOrderData request = new UpdateOrderData();
			request.orderId = orderId + "";
			request.status = OrderStatus.WAITTING_SEND.ordinal() + "";
			
			return new UpdateOrderStatusRequest().execute(context.getApplicationContext(), request);
		}else {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((ApiResult) result);
		
		// This check is separate from the chain below, which has no branch for 1301.
		if(this.resultCode == 1301) {
			adapter.markExpired(orderId, chronometer);
		}
		
		if(this.resultCode == 2004) {
			PreferencesManager.getInstance().putBoolean("is_allow_refresh_robbed_order", true);
			OrderDao.getInstance().deleteOrder(orderId);
			
			GrabOrderTask task = new GrabOrderTask((FragmentActivity)contextRef.get(), orderId);
			task.execute(new Integer[0]);
		}else if(this.resultCode == 1305){
			String message = ((ApiResult)result).getMessage();
			if(!TextUtils.isEmpty(message)) {
				new HideTextAction(this).showMessage((FragmentActivity)contextRef.get(), message);
			}
		}else if(this.resultCode == 0) {
			FragmentActivity context = (FragmentActivity)contextRef.get();
			
			if(context != null) {
				OrderDao.getInstance().markWaitingSend(orderId, (int)(System.currentTimeMillis() / 1000));
				OrderAlarmManager.scheduleOrderAlarms(context, orderId, false);
				Intent i = new Intent();
				i.setClass(context, OrderDetailActivity.class);
				i.putExtra("order_id", orderId);
				
				context.startActivity(i);
			}
		}
		
		// Runs on every outcome, re-enabling the order taps that GrabClickListener or the dialog
		// flow disabled.
		adapter.clickable = true;
	}
}
