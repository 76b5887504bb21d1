/*
 * Schedules and cancels two wake-up reminders per order through AlarmManager, each sending a
 * broadcast with order_id to HandleActionReceiver. The reminders are told apart by the
 * PendingIntent request code orderId * 10 + type, with type 1 or 2, and cancelling rebuilds the
 * same code.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import cn.m15.app.android.tshenbiantakeout.receiver.HandleActionReceiver;

/**
 * 设置订单提醒
 * 
 */

public final class OrderAlarmManager {

	/**
	 * 取消订单提醒
	 */
	public static void cancelOrderAlarms(Context context, int orderId) {
		// Both reminder types are cancelled; cancelling one that was never set matches nothing in
		// AlarmManager.
		cancelAlarm(context, orderId, 1);
		cancelAlarm(context, orderId, 2);
	}

	private static void cancelAlarm(Context context, int orderId, int type) {
		Intent intent = new Intent("cn.m15.android.order.action.ALARM_NOTICE");
		intent.putExtra("order_id", orderId);
		intent.setClass(context, HandleActionReceiver.class);
		// Example: order 42 with type 2 gives request code 422. FLAG_CANCEL_CURRENT creates a
		// fresh PendingIntent, and both the alarm and that intent are then cancelled.
		PendingIntent sender = PendingIntent.getBroadcast(context, orderId * 10
				+ type, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		if (sender != null) {
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
			sender.cancel();
		}
	}

	private static void scheduleAlarm(Context context, int orderId, int type,
			long offset) {
		Time time = new Time();
		// The target time is now plus offset, in epoch milliseconds as RTC_WAKEUP expects.
		time.set(System.currentTimeMillis() + offset);

		long millis = time.toMillis(true);
		Intent intent = new Intent("cn.m15.android.order.action.ALARM_NOTICE");
		intent.putExtra("order_id", orderId);
		intent.setClass(context, HandleActionReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, orderId * 10
				+ type, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at that wall-clock time even if the device is asleep; scheduling the
		// same code again replaces the earlier reminder.
		am.set(AlarmManager.RTC_WAKEUP, millis, sender);
	}

	/**
	 * 订单提醒：默认10分钟、20分钟后提醒，reNotify时20分钟、40分钟后提醒
	 */
	public static void scheduleOrderAlarms(Context context, int orderId,
			boolean reNotify) {
		int offset1;
		int offset2;
		// Offsets in ms: by default 600000 and 1200000 (10 and 20 minutes); with reNotify, 1200000
		// and 2400000 (20 and 40 minutes).
		if (reNotify) {
			offset1 = 20 * 60 * 1000;
			offset2 = 2 * 20 * 60 * 1000;
		} else {
			offset1 = 10 * 60 * 1000;
			offset2 = 2 * 10 * 60 * 1000;
		}

		scheduleAlarm(context, orderId, 1, offset1);
		scheduleAlarm(context, orderId, 2, offset2);
	}
}
