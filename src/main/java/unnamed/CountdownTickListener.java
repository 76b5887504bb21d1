/*
 * Registered by the order adapter as the countdown's completion listener; when it fires for an
 * order still waiting to be grabbed, the adapter marks that order expired in the view and in the
 * database.
 */
package unnamed;

import android.widget.Chronometer;

import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;

final class CountdownTickListener implements Chronometer.OnChronometerTickListener {
	final OrderAdapter adapter;
	final int status;
	final int orderId;
	final OrderViewHolder holder;

	CountdownTickListener(OrderAdapter adapter, int status, int orderId, OrderViewHolder holder) {
		this.adapter = adapter;
		this.status = status;
		this.orderId = orderId;
		this.holder = holder;
	}

	@Override
	public final void onChronometerTick(Chronometer chronometer) {
		if(status == OrderStatus.WAITTING_ROB.ordinal()) {
			adapter.markExpired(orderId, holder.countdown);
		}
	}

}
