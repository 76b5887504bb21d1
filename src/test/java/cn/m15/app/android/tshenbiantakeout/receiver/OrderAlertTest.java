/*
 * Drives the app's order alerts end to end. Broadcasts to HandleActionReceiver trigger polling
 * against the ApiServer held by the Host rule. The tests then read OrderDao rows, posted
 * notifications (by tag and id), RepeatAlarm's static instance and its MediaPlayer. The polling
 * test is one sequence in which each step depends on the server and database state the step before
 * left. The other two tests either keep the app in front with a live SettingsActivity or push it
 * behind by reporting another app's task as on top.
 */
package cn.m15.app.android.tshenbiantakeout.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.Host;
import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.Order;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;
import cn.m15.app.android.tshenbiantakeout.ui.activity.SettingsActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;
import unnamed.GetNewOrdersRequest;
import unnamed.RepeatAlarm;

@RunWith(RobolectricTestRunner.class)
public class OrderAlertTest {
	/**
	 * Host is a JUnit rule built with true. The tests use its server field for the ApiServer, and
	 * its static idle and until helpers to let queued work run.
	 */
	@Rule
	public final Host host = new Host(true);
	Application app;
	NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The broadcast is sent explicitly to HandleActionReceiver with the order id as an extra.
	 * Host.idle then lets the receiver's work run, so the assertions see its effect.
	 */
	private void send(String action, int orderId) {
		app.sendBroadcast(new Intent(action).setClass(app, HandleActionReceiver.class).putExtra("order_id", orderId));
		Host.idle();
	}

	/**
	 * Foreground detection reads the running tasks, so making another app's component the only top
	 * activity makes this app count as in the background.
	 */
	private void toBackground() {
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("other.app", "other.app.Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
	}

	/**
	 * Writes an order straight into the local database with only an id and a status, without
	 * touching the server.
	 */
	private static void save(int orderId, OrderStatus status) {
		Order order = new Order();
		order.orderId = orderId;
		order.status = status.ordinal();
		OrderDao.getInstance().saveOrder(order);
	}

	@Test
	public void pollingStoresRingsExpiresAndRemovesStale() throws Exception {
		host.server.addOrder(9100, 1);
		// This poll stores the server's waiting orders 9001 and 9002, posts new-order notification
		// 1001 and starts the repeating ring.
		send("cn.m15.android.order.action.NEW", 0);
		assertTrue(OrderDao.getInstance().hasWaitingRob(9001) && OrderDao.getInstance().hasWaitingRob(9002));
		assertNotNull(shadowOf(notifications).getNotification("Tshenbianalife_New_Order", 1001));
		assertNotNull(ReflectionHelpers.getStaticField(RepeatAlarm.class, "instance"));
		// Each order expires at its deadline.
		Host.until(() -> OrderDao.getInstance().getStatus(9100) == OrderStatus.EXPIRE.ordinal());

		// Taken by another: no longer listed, so removed here.
		host.server.order(9002).put("status", 1).put("staff_id", 7002);
		// The server now reports 9002 as status 1 with staff 7002. This poll no longer returns it,
		// so its local row goes, while 9001 remains waiting.
		send("cn.m15.android.order.action.NEW", 0);
		assertFalse(OrderDao.getInstance().hasUnfinished(9002));
		assertTrue(OrderDao.getInstance().hasWaitingRob(9001));

		// After a restart the pushed order is found taken: the order-taken notice.
		GetNewOrdersRequest.lastTime = 0;
		// With the static lastTime reset to 0, refreshOrders for 9002 finds it taken on the server
		// and posts order-taken notification 1005.
		OrderReminder.getInstance(app).refreshOrders(app, 9002);
		Host.idle();
		assertNotNull(shadowOf(notifications).getNotification("Tshenbianalife_Order_Robbed", 1005));

		// With no order left to grab, the ring stops and lets its sound go.
		MediaPlayer sound = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(RepeatAlarm.class, "instance"), "player");
		// Once 9001 is taken as well, no order is left to grab, so this poll must stop the ring.
		host.server.order(9001).put("status", 1).put("staff_id", 7002);
		send("cn.m15.android.order.action.NEW", 0);
		// The player captured before the stop must reach END, so it was released and not just
		// paused.
		assertNull(ReflectionHelpers.getStaticField(RepeatAlarm.class, "instance"));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
		// A ring whose sound could not be made still starts and stops.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		RepeatAlarm.start();
		RepeatAlarm.stop();
		assertNull(ReflectionHelpers.getStaticField(RepeatAlarm.class, "instance"));
	}

	@Test
	public void alarmShowsDialogInFrontAndNotificationBehind() {
		// 8100 is waiting to be sent and 8101 is already sent; only 8100 is expected to raise an
		// alarm.
		save(8100, OrderStatus.WAITTING_SEND);
		save(8101, OrderStatus.SENDED);
		SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
		// With SettingsActivity in front, the alarm for 8100 shows an in-app dialog tagged error
		// instead of a notification.
		send("cn.m15.android.order.action.ALARM_NOTICE", 8100);
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("error");
		assertEquals("您有订单尚未送达，请尽快配送",
				((TextView) dialog.getDialog().findViewById(R.id.message_text)).getText().toString());
		toBackground();
		// With the app behind, the alarm for the already-sent 8101 posts nothing, while the same
		// alarm for 8100 posts notification 1003.
		send("cn.m15.android.order.action.ALARM_NOTICE", 8101);
		assertNull(shadowOf(notifications).getNotification("Tshenbianalife_Order_Notice", 1003));
		send("cn.m15.android.order.action.ALARM_NOTICE", 8100);
		assertNotNull(shadowOf(notifications).getNotification("Tshenbianalife_Order_Notice", 1003));
	}

	@Test
	public void pendingOrdersNoticeWhileInBackground() {
		// One delivering order gives exactly one unfinished order to report.
		save(8100, OrderStatus.SENDING);
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		toBackground();
		// Stopping the screen while the app is behind posts the unfinished-orders notice with a
		// count of 1. Starting the screen again cancels that notice.
		controller.pause().stop();
		Host.idle();
		Notification notice = shadowOf(notifications).getNotification("Tshenbianalife_Uncomplete_Order", 1004);
		assertEquals("您还有1个订单未完成", shadowOf(notice).getContentText().toString());
		controller.start();
		Host.idle();
		assertNull(shadowOf(notifications).getNotification("Tshenbianalife_Uncomplete_Order", 1004));
		// A screen that is gone no longer hears calls.
		controller.stop().destroy();
		// The ringing state is pushed through the TelephonyManager shadow; skipLock staying false
		// shows that the destroyed activity did not react to it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse((Boolean) ReflectionHelpers.getField(controller.get(), "skipLock"));
	}
}
