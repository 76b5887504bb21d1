/*
 * Runs on the owner's executor when an order's grab window closes. A still-waiting order is marked
 * expired; once none wait, the repeating alarm stops and message 0 asks the handler to cancel the
 * new-order notification on its own thread.
 */
package cn.m15.app.android.tshenbiantakeout.receiver;

import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;

import unnamed.RepeatAlarm;

final class OrderExpireTask implements Runnable {

	private int orderId;
	private CancelNotificationHandler handler;

	public OrderExpireTask(int orderId, CancelNotificationHandler handler) {
		this.orderId = orderId;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// 如果抢单中，则更改到抢单失败
		if (OrderDao.getInstance().hasWaitingRob(orderId)) {
			OrderDao.getInstance().updateStatus(orderId, OrderStatus.EXPIRE.ordinal());
		}

		// 如果没有抢单中的订单了，则提示音暂停
		if (!OrderDao.getInstance().hasAnyWaitingRob()) {
			RepeatAlarm.stop();

			handler.sendEmptyMessage(0);
		}
	}

}
