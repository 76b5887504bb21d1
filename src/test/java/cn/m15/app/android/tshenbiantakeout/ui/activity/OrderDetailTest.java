/*
 * Tests OrderDetailActivity on an order the current staff member has grabbed. setUp marks server
 * order 9002 as grabbed by staff 7001 and stores the result of GetOrdersGrabRequest locally, as
 * the delivering list would. open() waits until the activity has loaded the full detail and laid
 * out its views. The tests then press the delivery buttons and walk the customer-call flow,
 * checking the server's record, the local OrderDao row and the scheduled alarms. The delivery test
 * rewrites the local start time to get past the five-minute rule.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.Host;
import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;
import unnamed.GetOrdersGrabRequest;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
	@Rule
	public final Host host = new Host(true);

	@Before
	public void setUp() throws Exception {
		// Order 9002 grabbed by this staff member, as the delivering list stores it.
		host.server.order(9002).put("status", 1).put("staff_id", 7001).put("grab_time", System.currentTimeMillis() / 1000);
		// The request runs synchronously, and its data is inserted as a raw List, so the rows go
		// in exactly as the grab list would store them.
		OrderDao.getInstance().insertOrders((List) new GetOrdersGrabRequest().execute(Host.context(), null).getData());
	}

	private static String text(OrderDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the alarms currently scheduled with AlarmManager, read through its shadow.
	 */
	private static int alarms(Context context) {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
	}

	private static OrderDetailActivity open(ActivityController<OrderDetailActivity> controller) throws Exception {
		OrderDetailActivity activity = controller.setup().get();
		// Waits until the loaded order carries isDetail 1, the scroll view exists and the name
		// field is filled. Callers therefore assert against the full detail, not the list row.
		Host.until(() -> activity.order != null && activity.order.isDetail == 1 && activity.findViewById(R.id.scrollview) != null
				&& text(activity, R.id.shop_name).length() > 0);
		return activity;
	}

	@Test
	public void detailShowsOrderAndDeliversIt() throws Exception {
		Intent intent = new Intent().putExtra("order_id", 9002);
		ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class, intent);
		OrderDetailActivity activity = open(controller);
		assertEquals("李女士", text(activity, R.id.shop_name));
		assertEquals("实收：¥25.00", text(activity, R.id.order_amount));
		// The tips row is hidden for this order, while the confirm-sound row is shown.
		assertEquals(View.GONE, activity.findViewById(R.id.order_tips).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.order_confirm_sound).getVisibility());
		ListView goods = (ListView) activity.findViewById(R.id.order_dish_list);
		assertEquals(1, goods.getAdapter().getCount());
		// Building a row view starts its thumbnail load; the thumbnail URL is the picture URL with
		// a _116x116.jpg suffix.
		goods.getAdapter().getView(0, null, goods);
		String thumbnail = host.server.url() + "files/goods.png_116x116.jpg";
		Host.until(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(thumbnail)));

		// Start delivery: alarms at 20 and 40 minutes.
		activity.findViewById(R.id.order_detail_sending_button).performClick();
		Host.idle();
		assertEquals(2, host.server.order(9002).getInt("status"));
		assertEquals(OrderStatus.SENDING.ordinal(), OrderDao.getInstance().getStatus(9002));
		assertEquals(2, alarms(activity));
		Host.until(() -> activity.order.status == OrderStatus.SENDING.ordinal());

		// Delivered within 5 minutes of the start is refused; the alarms go.
		activity.findViewById(R.id.order_detail_sended_button).performClick();
		Host.idle();
		DialogFragment refused = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("error");
		assertEquals("开始配送5分钟后才能确认送达",
				((TextView) refused.getDialog().findViewById(R.id.message_text)).getText().toString());
		// The press cancels both alarms even though the server status does not change.
		assertEquals(0, alarms(activity));
		assertEquals(2, host.server.order(9002).getInt("status"));

		// Rewriting the local start time to 301 seconds ago puts it past the 300-second limit.
		// until then waits for the screen's order to reload that time before the press.
		OrderDao.getInstance().markSending(9002, (int) (System.currentTimeMillis() / 1000) - 301);
		Host.until(() -> activity.order.deliverTime < System.currentTimeMillis() / 1000 - 300);
		activity.findViewById(R.id.order_detail_sended_button).performClick();
		Host.idle();
		// Confirming delivery sets server status 6 and SENDED locally, and finishes the screen.
		assertEquals(6, host.server.order(9002).getInt("status"));
		assertEquals(OrderStatus.SENDED.ordinal(), OrderDao.getInstance().getStatus(9002));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void callingCustomerAsksAboutThePhoneOnReturn() throws Exception {
		ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("order_id", 9002));
		OrderDetailActivity activity = open(controller);
		// The same call flow runs twice: once answered with the middle button, and once with the
		// right button after a recreation.
		for (int button : new int[] {R.id.dialog_middle_button, R.id.dialog_right_button}) {
			// Tapping the phone number starts a chooser around a dial intent for the customer's
			// number.
			activity.findViewById(R.id.shop_tel).performClick();
			Intent dial = shadowOf(activity).getNextStartedActivity();
			assertEquals("tel:13722223333", ((Intent) dial.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
			// Going through stop and back to resume counts as returning from the call, which
			// brings up the check_phone dialog.
			controller.pause().stop().restart().start().resume();
			Host.idle();
			if (button == R.id.dialog_right_button) {
				// Re-created, as on rotation, the dialog comes back bound to the new screen.
				controller.recreate();
				Host.idle();
			}
			// The dialog is looked up through controller.get(), which after recreate is the new
			// instance.
			DialogFragment check = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("check_phone");
			check.getDialog().findViewById(button).performClick();
			Host.idle();
			// The middle button leaves phone_checked at 0 on the server; the right button sets it
			// to 1.
			assertEquals(button == R.id.dialog_middle_button ? 0 : 1, host.server.order(9002).getInt("phone_checked"));
		}
		// The screen's own order shows checked 1 once the change reaches it.
		Host.until(() -> controller.get().order.checked == 1);
	}
}
