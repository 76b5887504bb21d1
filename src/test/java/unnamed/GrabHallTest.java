/*
 * Exercises the grab hall, the order list MainActivity shows on opening, against the Host rule's
 * server. Orders reach the list through poll, which broadcasts the new-order action to
 * HandleActionReceiver as the timer would. openGrabHall polls once, opens the activity and keeps
 * its list; every other helper reads that list. position finds an order's row by the id in the
 * adapter's cursor, and row binds a row to reach its views. The tests cover masked contacts,
 * grabbing and its refusals, a grab task's outcome, countdown expiry, expanding rows, voice notes
 * and ignoring an order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.Host;
import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;
import cn.m15.app.android.tshenbiantakeout.receiver.HandleActionReceiver;
import cn.m15.app.android.tshenbiantakeout.ui.activity.MainActivity;
import cn.m15.app.android.tshenbiantakeout.ui.activity.OrderDetailActivity;
import cn.m15.app.android.tshenbiantakeout.ui.widget.CountdownChronometer;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GrabHallTest {
	@Rule
	public final Host host = new Host(true);
	/**
	 * Set by openGrabHall; position, row and the tests read them, so openGrabHall must run first.
	 */
	MainActivity activity;
	ListView list;

	/**
	 * Polls once, as the timer does, and opens the main screen in a window shown as on a device, so
	 * that its countdowns tick; Robolectric marks windows visible only when asked.
	 */
	private void openGrabHall(int orders) throws Exception {
		poll();
		// Cleared in finally so the setting holds only for this one setup, even if the setup
		// throws.
		System.setProperty("robolectric.areWindowsMarkedVisible", "true");
		try {
			activity = Robolectric.setupActivity(MainActivity.class);
		} finally {
			System.clearProperty("robolectric.areWindowsMarkedVisible");
		}
		// The list of the tab fragment in realtabcontent, the tab shown when MainActivity opens.
		list = ((RobOrderListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)).listView;
		Host.until(() -> list.getAdapter().getCount() == orders);
	}

	private void poll() {
		// Setting the class sends the broadcast to HandleActionReceiver alone; the idle lets its
		// work run before the test goes on.
		Host.context().sendBroadcast(new Intent("cn.m15.android.order.action.NEW").setClass(Host.context(), HandleActionReceiver.class));
		Host.idle();
	}

	/**
	 * Scans the adapter rows, reading column 0 of the cursor that getItem returns as the order id;
	 * gives -1 when no row matches. With rows 9001 and 9002, position(9002) is 1.
	 */
	private int position(int orderId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Cursor) list.getAdapter().getItem(i)).getInt(0) == orderId) {
				return i;
			}
		}
		return -1;
	}

	/** A grab hall row bound to the order, as the list binds it, once the list shows it. */
	private OrderViewHolder row(int orderId) throws Exception {
		Host.until(() -> position(orderId) >= 0);
		// getView with no view to reuse inflates and binds a new row that isn't attached to the
		// list. position is looked up again because until keeps no result.
		return (OrderViewHolder) list.getAdapter().getView(position(orderId), null, list).getTag();
	}

	/**
	 * Unlike the dismissing helper in ReportAndListsTest, this one leaves the dialog open and
	 * takes the tag and text view id as arguments.
	 */
	private static String dialogText(FragmentActivity activity, String tag, int view) {
		Host.idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		return ((TextView) dialog.getDialog().findViewById(view)).getText().toString();
	}

	@Test
	public void closedShopMasksContactsAndRefusesGrab() throws Exception {
		openGrabHall(2);
		// The grab hall clears the new-order notice of the poll before it.
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(notifications).getNotification("Tshenbianalife_New_Order", 1001));
		OrderViewHolder holder = row(9001);
		// In an unpaid shop the contacts are masked: the phone keeps 3 digits and the address
		// starts with 11 asterisks.
		assertEquals("139********", holder.phoneText.getText().toString());
		assertEquals("***********", holder.addressText.getText().toString().substring(0, 11));
		// The countdown view is also the grab button; the refused grab leaves the order
		// WAITTING_ROB.
		holder.countdown.performClick();
		assertEquals("店铺推广服务未开通或已到期，暂时不能抢单", dialogText(activity, "error", R.id.message_text));
		assertEquals(OrderStatus.WAITTING_ROB.ordinal(), OrderDao.getInstance().getStatus(9001));
	}

	@Test
	public void grabInPaidShop() throws Exception {
		host.server.setShopPaid(500);
		// Last shown on a past day whose day string sorts after today's: the 9th from the 10th on,
		// else 9 September from October on; on 1 to 9 January to September no such day exists.
		Calendar today = Calendar.getInstance();
		// Day strings are the year, month and day run together without padding and compared as
		// text. On the 15th of month 3, today's string ends in 315 and the stored one in 39, which
		// sorts after it since 9 beats 1. On the 1st to 9th of months 10 to 12, the same year
		// followed by 99 beats 10 to 12 the same way.
		int month = today.get(Calendar.MONTH) + 1;
		PreferencesManager.getInstance().putString(UserInfoManager.getInstance().getShopId(Host.context()) + "",
				today.get(Calendar.DATE) > 9 ? today.get(Calendar.YEAR) + "" + month + 9 : (today.get(Calendar.YEAR) - (month > 9 ? 0 : 1)) + "99");
		openGrabHall(2);
		assertEquals("13911112222", row(9001).phoneText.getText().toString());

		// The first grab of a later day asks first; success opens the detail with alarms set.
		row(9002).countdown.performClick();
		Host.idle();
		// The reminder's right button confirms. The grab then assigns 9002 to staff 7001 on the
		// server and schedules two alarms.
		DialogFragment remind = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tshenbianlife_common_dialog");
		remind.getDialog().findViewById(R.id.right_button).performClick();
		Host.idle();
		assertEquals(OrderStatus.WAITTING_SEND.ordinal(), OrderDao.getInstance().getStatus(9002));
		assertEquals(7001, host.server.order(9002).getInt("staff_id"));
		assertEquals(2, shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(9002, detail.getIntExtra("order_id", 0));

		// Expired on the server: the row expires.
		host.server.order(9001).put("qiang_time_end", System.currentTimeMillis() / 1000 - 1);
		OrderViewHolder expired = row(9001);
		expired.countdown.performClick();
		Host.idle();
		assertEquals("订单已过期", ShadowToast.getTextOfLatestToast());
		assertEquals(OrderStatus.EXPIRE.ordinal(), OrderDao.getInstance().getStatus(9001));
		assertEquals("已过期", expired.countdown.getText().toString());

		// Taken by another staff member.
		host.server.addOrder(9003, 600);
		poll();
		// Polled first so 9003 is listed, then given to staff 7002 on the server before this staff
		// tries it.
		host.server.order(9003).put("status", 1).put("staff_id", 7002);
		row(9003).countdown.performClick();
		Host.idle();
		assertEquals("订单已被其他配送员抢走", ShadowToast.getTextOfLatestToast());

		// Refused with the server's own message.
		host.server.addOrder(9004, 600);
		poll();
		// With allow_orders_push 0 the server refuses the grab, and its message appears in the
		// common dialog rather than a toast.
		host.server.staff("13800000001").put("allow_orders_push", 0);
		row(9004).countdown.performClick();
		assertEquals("您已关闭接单，请先打开接单开关", dialogText(activity, "tshenbianlife_common_dialog", R.id.message_text));
	}

	@Test
	public void refetchAfterTimeoutOpensGrabbedOrder() throws Exception {
		openGrabHall(2);
		// 9001 is already assigned to staff 7001 on the server before the task runs. The task
		// still ends with the order stored locally as WAITTING_SEND and its detail opened.
		host.server.order(9001).put("status", 1).put("staff_id", 7001);
		new GrabOrderTask(activity, 9001).execute();
		Host.idle();
		assertEquals(OrderStatus.WAITTING_SEND.ordinal(), OrderDao.getInstance().getStatus(9001));
		assertEquals(9001, shadowOf(activity).getNextStartedActivity().getIntExtra("order_id", 0));
	}

	/** Native graphics: legacy graphics never ends the list's scroll bar fade once time moves on. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rowExpandsPlaysIgnoresAndExpires() throws Exception {
		openGrabHall(2);
		// An order joining the list rebinds the shown rows: each shows its remaining seconds, ticks
		// on and at its end shows 已过期 and expires its order.
		host.server.addOrder(9003, 1200);
		poll();
		Host.until(() -> list.getAdapter().getCount() == 3);
		// The attached child view is used, not row(), because only a row in the visible window
		// ticks. Its child index is the adapter position minus the first visible position.
		CountdownChronometer countdown = ((OrderViewHolder) list.getChildAt(position(9001) - list.getFirstVisiblePosition()).getTag()).countdown;
		String shown = countdown.getText().toString();
		assertTrue(shown, shown.matches("抢单 \\d+"));
		// The sleep moves the wall clock and advanceBy moves Robolectric's clock by the same
		// second, so a tick is due and the text it shows changes.
		Thread.sleep(1000);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		Host.idle();
		assertNotEquals(shown, countdown.getText().toString());
		// A base of the current wall-clock time puts the end at now, so the text turns to 已过期 at
		// once and the order expires locally.
		countdown.setBase(System.currentTimeMillis());
		assertEquals("已过期", countdown.getText().toString());
		assertEquals(OrderStatus.EXPIRE.ordinal(), OrderDao.getInstance().getStatus(9001));

		OrderViewHolder holder = row(9002);
		assertEquals(View.VISIBLE, holder.detailLayout.getVisibility());
		holder.headerLayout.performClick();
		assertEquals(View.GONE, holder.detailLayout.getVisibility());
		holder.headerLayout.performClick();
		assertEquals(View.VISIBLE, holder.detailLayout.getVisibility());

		// The voice note is fetched from the server, cached and played.
		holder.detailLayout.findViewById(R.id.play_button).performClick();
		String url = host.server.url() + "files/voice.wav";
		Host.until(() -> AudioPlayerManager.getInstance().currentPlayer != null);
		assertTrue(FileCache.getInstance(activity).getMessageSoundFile(Md5Util.md5(url) + ".mp3").length() > 0);
		// Two plays naming their cached files at once each get their own note's name.
		String other = host.server.url() + "files/goods.png";
		// Both threads hash different URLs 20000 times at the same moment and compare each result
		// with the digest computed beforehand. A mismatch in either thread sets the shared
		// AtomicBoolean, so concurrent md5 calls must not mix their state.
		String[] names = {Md5Util.md5(url), Md5Util.md5(other)};
		AtomicBoolean wrong = new AtomicBoolean();
		Thread second = new Thread(() -> {
			for (int i = 0; i < 20000; i++) {
				if (!names[1].equals(Md5Util.md5(other))) {
					wrong.set(true);
				}
			}
		});
		second.start();
		for (int i = 0; i < 20000; i++) {
			if (!names[0].equals(Md5Util.md5(url))) {
				wrong.set(true);
			}
		}
		second.join();
		assertFalse(wrong.get());

		// Ignore removes it locally.
		holder.cancelButton.performClick();
		assertEquals(OrderStatus.EXPIRE.ordinal(), OrderDao.getInstance().getStatus(9002));
		assertTrue(!OrderDao.getInstance().hasUnfinished(9002));
		assertNotNull(holder);
	}
}
