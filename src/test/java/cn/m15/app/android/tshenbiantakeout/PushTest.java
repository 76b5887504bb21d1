/*
 * Robolectric tests of push messages, starting with the seeded staff member logged in. The push
 * helper wraps a custom content JSON in a push message broadcast, drains the main looper and
 * returns the next activity started, or null. The tests cover binding the push id with the server,
 * the effects of each message type (activities, stored orders, notifications, broadcasts), and
 * dropping every push when logged out.
 */
package cn.m15.app.android.tshenbiantakeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import cn.m15.app.android.tshenbiantakeout.database.Order;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;
import cn.m15.app.android.tshenbiantakeout.ui.activity.CommonWebViewActivity;
import cn.m15.app.android.tshenbiantakeout.ui.activity.LoginActivity;

import com.baidu.android.pushservice.PushManager;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;
import unnamed.UserInfoManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	@Rule
	public final Host host = new Host(true);
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
	}

	private Intent push(String customContent) {
		Intent intent = new Intent(PushManager.ACTION_MESSAGE).setPackage(app.getPackageName());
		// The description becomes the content extra of the shop-status broadcast checked below.
		// customContent is spliced in raw, so it must be valid JSON text such as null or an
		// object.
		intent.putExtra("message", "{\"description\":\"店铺状态已变更\",\"custom_content\":" + customContent + "}");
		app.sendBroadcast(intent);
		Host.idle();
		// getNextStartedActivity consumes the intent, so each push sees only what its own message
		// started; null means nothing was started.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void bindRegistersPushIdWithServer() {
		// Binding completes on the main looper. After that, bind_flag holds "ok" and the server
		// maps this device id to a non-empty push id.
		PushManager.startWork(app, 0, "local-push-api-key");
		Host.idle();
		assertEquals("ok", PreferenceManager.getDefaultSharedPreferences(app).getString("bind_flag", ""));
		String pushId = host.server.devices.get(TshenbianTakeoutApp.getDeviceId2());
		assertTrue(pushId != null && !pushId.isEmpty());
	}

	@Test
	public void messagesOfEachType() throws Exception {
		// A message without a custom content object is dropped.
		assertNull(push("null"));
		// Type 0 opens the login screen; type 1 opens the web view with the url as its link extra.
		assertEquals(LoginActivity.class.getName(), push("{\"type\":0}").getComponent().getClassName());
		Intent web = push("{\"type\":1,\"url\":\"" + host.server.url() + "files/wechat.html\"}");
		assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(host.server.url() + "files/wechat.html", web.getStringExtra("link"));

		// A new order: fetched, stored and rung in.
		push("{\"type\":3,\"order_status\":0,\"order_id\":9001}");
		assertTrue(OrderDao.getInstance().hasWaitingRob(9001));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification("Tshenbianalife_New_Order", 1001));
		// A pushed order that another staff member has grabbed since: the order-taken notice.
		host.server.addOrder(9003, 600).put("status", 1).put("staff_id", 7002);
		push("{\"type\":3,\"order_status\":0,\"order_id\":9003}");
		assertNotNull(shadowOf(notifications).getNotification("Tshenbianalife_Order_Robbed", 1005));

		// A status change of this staff member's order marks it delivered.
		Order mine = new Order();
		mine.orderId = 8002;
		mine.status = OrderStatus.SENDING.ordinal();
		OrderDao.getInstance().saveOrder(mine);
		// staff_id matches the logged-in staff member, so the stored SENDING order moves to
		// SENDED.
		push("{\"type\":3,\"order_status\":6,\"order_id\":8002,\"staff_id\":7001}");
		assertEquals(OrderStatus.SENDED.ordinal(), OrderDao.getInstance().getStatus(8002));

		// A shop status change: in front an in-app broadcast, in the background a notification.
		push("{\"type\":4}");
		// The newest recorded broadcast must be the in-app status change, carrying the message
		// description as its content.
		Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("user.status.changed", broadcast.getAction());
		assertEquals("店铺状态已变更", broadcast.getStringExtra("content"));
		// Making another app's activity the top of the only running task puts this app in the
		// background, so the same push now posts a notification instead.
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("other.app", "other.app.Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
		push("{\"type\":4}");
		assertNotNull(shadowOf(notifications).getNotification("Tshenbianalife_User_Status_Changed", 1002));
	}

	@Test
	public void pushesAreDroppedWhenLoggedOut() {
		// Clearing the user info logs the staff member out; after that, no activity is started and
		// no order is stored.
		UserInfoManager.getInstance().clearUserInfo(app);
		assertEquals(null, push("{\"type\":0}"));
		push("{\"type\":3,\"order_status\":0,\"order_id\":9001}");
		assertFalse(OrderDao.getInstance().hasWaitingRob(9001));
	}
}
