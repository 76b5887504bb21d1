/*
 * Handles the cancel button of an order row: for an order still waiting to be grabbed, it silences
 * the repeat alarm and any audio, deletes the order from the local database and clears the
 * new-order notification.
 */
package unnamed;

import android.view.View;

import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;

final class CancelClickListener implements View.OnClickListener {
	final OrderAdapter adapter;
	final int status;
	final int orderId;

	CancelClickListener(OrderAdapter adapter, int status, int orderId) {
		this.adapter = adapter;
		this.status = status;
		this.orderId = orderId;
	}

	@Override
	public final void onClick(View v) {
		if(adapter.clickable) {
			adapter.clickable = false;
			if(status == OrderStatus.WAITTING_ROB.ordinal()) {
				RepeatAlarm.stop();
				AudioPlayerManager.getInstance().stop();
				adapter.orderDb.deleteOrder(orderId);
				
				adapter.cancelNotification();
			}
			adapter.clickable = true;
		}
	}

}
