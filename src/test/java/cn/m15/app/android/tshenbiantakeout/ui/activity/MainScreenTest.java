/*
 * Exercises MainActivity against the ApiServer held by the Host rule: opening, polling, tab
 * counts, the action bar, the side menu, recreation, back-press exit, the receive-orders switch
 * and the update flow. Each test arranges server state before building the activity, because the
 * screen fetches while it opens. Host.idle and Host.until let tasks and looper work finish before
 * each assertion. Dialogs are found by fragment tag and pressed by button id through click, which
 * idles both before and after the press.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ToggleButton;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.Host;
import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.Order;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;
import cn.m15.app.android.tshenbiantakeout.receiver.HandleActionReceiver;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;
import unnamed.ErrorDialogFragment;
import unnamed.OrderNotificationTimer;
import unnamed.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Rule
	public final Host host = new Host(true);

	@Test
	public void mainScreenShowsCountsStatusAndNotices() throws Exception {
		// The shop's paid setting is fixed before the activity exists, because the shop check runs
		// while the screen opens; with this value, the notice below reports two days left.
		host.server.setShopPaid(30);
		// This order is seeded before setup so that the screen's opening cleanup has a row to
		// remove.
		Order expired = new Order();
		expired.orderId = 1;
		expired.status = OrderStatus.EXPIRE.ordinal();
		OrderDao.getInstance().saveOrder(expired);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		Host.idle();
		// Orders expired in an earlier run are cleared on opening.
		android.database.Cursor left = OrderDao.getInstance().queryOrders(new String[] {"order_id"}, "order_id = 1", null);
		assertEquals(0, left.getCount());
		left.close();
		// Expiring within three days: the remaining-time notice.
		ErrorDialogFragment notice = (ErrorDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("error");
		assertEquals("店铺推广服务还剩2天到期，请及时续费",
				((TextView) notice.getDialog().findViewById(R.id.message_text)).getText().toString());
		// New notices are stored and announced.
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification("tshenbiantakeout_notice", 1002));
		// Polling brings the server's waiting orders into the grab hall tab's count.
		activity.sendBroadcast(new Intent("cn.m15.android.order.action.NEW").setClass(activity, HandleActionReceiver.class));
		TextView grabTab = (TextView) activity.grabOrderTab.findViewById(R.id.tab_title);
		Host.until(() -> grabTab.getText().toString().equals("抢单大厅(2)"));
		// No order is being delivered yet, so the delivering tab shows 0.
		assertEquals("配送中(0)", ((TextView) activity.myOrderTab.findViewById(R.id.tab_title)).getText().toString());
		// A tap on the action bar scrolls the shown list back to the top.
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The list is first scrolled away from position 0, so the later return to 0 proves the
		// click worked.
		list.smoothScrollToPosition(1);
		// The action bar container's id is resolved by name from the android package at run time.
		activity.findViewById(activity.getResources().getIdentifier("action_bar_container", "id", "android")).performClick();
		assertEquals(0, shadowOf(list).getSmoothScrolledPosition());
		// The action bar's home item opens the side menu.
		assertTrue(!activity.getSlidingMenu().isMenuShowing());
		// A selection of android.R.id.home is delivered straight to onOptionsItemSelected.
		activity.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.ActionMenuItem(activity, 0, android.R.id.home, 0, 0, ""));
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		// Re-created, as on rotation, the screen counts the cursor it is handed again; its tasks,
		// which would reload it, are held back.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		activity = controller.recreate().get();
		assertEquals("抢单大厅(2)", ((TextView) activity.grabOrderTab.findViewById(R.id.tab_title)).getText().toString());
		// The notices count view is visible on the new instance too.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.notices_text).getVisibility());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Back twice leaves.
		activity.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}


	/**
	 * Idles first so the dialog's fragment transaction has committed and the tag resolves, clicks
	 * the given button, then idles again so the click's work finishes.
	 */
	private static void click(MainActivity activity, String tag, int button) {
		Host.idle();
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
				.findViewById(button).performClick();
		Host.idle();
	}

	@Test
	public void receiveSwitchAsksBeforeTurningOff() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Host.idle();
		ToggleButton receive = activity.receiveSwitch;
		assertTrue(receive.isChecked());
		// The first tap opens the confirm dialog. Its left button keeps the switch on and leaves
		// the stored preference unchanged.
		receive.performClick();
		click(activity, "tshenbianlife_common_dialog", R.id.left_button);
		assertTrue(receive.isChecked());
		assertTrue(PreferencesManager.getInstance().isAllowReceiveOrder());
		// The right button confirms. The preference turns off, the server's staff record gets
		// allow_orders_push 0, and the static OrderNotificationTimer instance is cleared.
		receive.performClick();
		click(activity, "tshenbianlife_common_dialog", R.id.right_button);
		assertFalse(PreferencesManager.getInstance().isAllowReceiveOrder());
		assertEquals(0, host.server.staff("13800000001").getInt("allow_orders_push"));
		assertNull(ReflectionHelpers.getStaticField(OrderNotificationTimer.class, "instance"));
		// Turning the switch back on asks nothing. After a single idle, the preference, the server
		// flag and the timer instance are all restored.
		receive.performClick();
		Host.idle();
		assertTrue(PreferencesManager.getInstance().isAllowReceiveOrder());
		assertEquals(1, host.server.staff("13800000001").getInt("allow_orders_push"));
		assertNotNull(ReflectionHelpers.getStaticField(OrderNotificationTimer.class, "instance"));
	}

	@Test
	public void newVersionOffersUpdateAndForcedUpdateDownloads() throws Exception {
		// The last argument, 0 here and 1 below, separates the offered update from the forced one,
		// as the assertions show. The offered update's right button opens a chooser whose inner
		// intent points at the server's APK.
		host.server.setVersion("1.3.0", "修复若干问题", 0);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		click(activity, "tshenbianlife_common_dialog", R.id.right_button);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(host.server.url() + "files/update.apk",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

		host.server.setVersion("1.10.0", "必须更新", 1);
		// A new activity is set up so that the version check runs again, this time against the
		// forced version.
		activity = Robolectric.setupActivity(MainActivity.class);
		Host.idle();
		DialogFragment forced = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tshenbianlife_common_dialog");
		// The forced dialog cannot be cancelled. Its message joins a fixed prefix with the
		// server's release note after a newline.
		assertFalse(forced.isCancelable());
		assertEquals("发现新版本，需要更新后才能继续使用：\n必须更新",
				((TextView) forced.getDialog().findViewById(R.id.message_text)).getText().toString());
		// The middle button downloads the APK and starts an install intent typed as a package
		// archive; the downloaded file must be non-empty.
		click(activity, "tshenbianlife_common_dialog", R.id.middle_button);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}
}
