/*
 * Drives the order screens under Robolectric against the server held by the Host rule: the order
 * history list, the order detail, the report form and the main screen's delivering tab. Each test
 * starts the next activity from the Intent the previous screen started, so the chain follows the
 * app's own navigation. Along the way it checks toasts, dialog texts, the server's order fields
 * and the status OrderDao stored locally, using dialogText and tap as shared helpers.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.Host;
import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import unnamed.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class ReportAndListsTest {
	/**
	 * A new Host for each test; the tests read and change the server's order records through
	 * host.server.
	 */
	@Rule
	public final Host host = new Host(true);

	/**
	 * Reads the message of the dialog fragment tagged error, then dismisses it so a later call
	 * finds the next dialog and not this one. The idle before lets a pending show run; the idle
	 * after lets the dismissal run. With no fragment under that tag the cast gives null and the
	 * next line throws NullPointerException.
	 */
	private static String dialogText(android.support.v4.app.FragmentActivity activity) {
		Host.idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("error");
		String text = ((TextView) dialog.getDialog().findViewById(R.id.message_text)).getText().toString();
		dialog.dismiss();
		Host.idle();
		return text;
	}

	/**
	 * Clicks a row by its list position, which counts header views. Returns the Intent that the
	 * list's activity started, or null if the click started none.
	 */
	private static Intent tap(ListView list, int position) {
		list.performItemClick(null, position, 0);
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	@Test
	public void historyPagesOnPullThenReportsAnOrder() throws Exception {
		OrdersHistoryActivity history = Robolectric.setupActivity(OrdersHistoryActivity.class);
		// The adapter count includes header and footer views, so one order row with one header and
		// one footer means a count of 3.
		Host.until(() -> history.listView.getAdapter().getCount() == 1 + history.listView.getHeaderViewsCount()
				+ history.listView.getFooterViewsCount());
		assertEquals(OrderStatus.SENDED.ordinal(), OrderDao.getInstance().getStatus(8001));
		// The next page is empty: no more, and no more fetches.
		history.refreshList.setRefreshing();
		// The empty page shows up in two places, both checked below: the no-more-orders toast and
		// the is_get_all_history preference.
		OrdersHistoryActivity.forceLoadHistory(history);
		Host.idle();
		assertEquals("没有更多订单了", ShadowToast.getTextOfLatestToast());
		assertTrue(PreferencesManager.getInstance().getBoolean("is_get_all_history"));
		// The first order row comes after the header views, so its position equals the header
		// count.
		Intent open = tap(history.listView, history.listView.getHeaderViewsCount());
		assertEquals(8001, open.getIntExtra("order_id", 0));

		// Report from the order's detail.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
		Host.until(() -> detail.order != null && detail.order.isDetail == 1);
		// A hand-built menu item with the order_report id makes onOptionsItemSelected take the
		// report path, as a tap on the menu would. The order must first be loaded in full
		// (isDetail 1).
		detail.onOptionsItemSelected(new ActionMenuItem(detail, 0, R.id.order_report, 0, 0, ""));
		Intent reportIntent = shadowOf(detail).getNextStartedActivity();
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class, reportIntent).setup().get();
		Spinner reason = (Spinner) report.findViewById(R.id.reason);
		// Submit checks the reason before the description. With no reason chosen it stops at the
		// reason toast; with reason 2 but an empty description it stops at the description toast.
		report.findViewById(R.id.submit).performClick();
		assertEquals("请选择一个投诉原因!", ShadowToast.getTextOfLatestToast());
		reason.setSelection(2);
		report.findViewById(R.id.submit).performClick();
		assertEquals("请填写举报说明", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.description_input)).setText("顾客要求放门口后投诉未送达");
		report.findViewById(R.id.submit).performClick();
		Host.idle();
		assertEquals("其他（请填写说明）", host.server.order(8001).getString("report_reason"));
		assertEquals(1, host.server.order(8001).getInt("has_report"));
		assertTrue(report.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
		// Robolectric doesn't pass a finished activity's result back to its caller, so the test
		// delivers RESULT_OK to the detail itself. The detail answers with the 举报已提交 dialog.
		shadowOf(detail).receiveResult(reportIntent, Activity.RESULT_OK, null);
		assertEquals("举报已提交", dialogText(detail));
		Host.until(() -> detail.order.hasReport == 1);
		detail.onOptionsItemSelected(new ActionMenuItem(detail, 0, R.id.order_report, 0, 0, ""));
		assertEquals("该订单已举报，不能重复举报", dialogText(detail));
		// An order not loaded yet opens nothing.
		OrderDetailActivity unloaded = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("order_id", 4242)).setup().get();
		unloaded.onOptionsItemSelected(new ActionMenuItem(unloaded, 0, R.id.order_report, 0, 0, ""));
		assertNull(shadowOf(unloaded).getNextStartedActivity());
	}

	@Test
	public void deliveringListLoadsOnResume() throws Exception {
		// On the server, 9001 becomes status 1, taken by staff 7001 at the current time in
		// seconds, so the delivering list has it to show.
		host.server.order(9001).put("status", 1).put("staff_id", 7001).put("grab_time", System.currentTimeMillis() / 1000);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((android.support.v4.app.FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		Host.idle();
		ListView list = (ListView) main.findViewById(R.id.order_list);
		Host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals(OrderStatus.WAITTING_SEND.ordinal(), OrderDao.getInstance().getStatus(9001));
		Intent open = tap(list, 0);
		// This list has no header view: its count is 1 for one order and its first row is position
		// 0.
		assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(9001, open.getIntExtra("order_id", 0));
		// A waiting-to-send order can't be reported yet.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
		Host.until(() -> detail.order != null && detail.order.isDetail == 1);
		detail.onOptionsItemSelected(new ActionMenuItem(detail, 0, R.id.order_report, 0, 0, ""));
		assertEquals("订单尚未配送，不能举报", dialogText(detail));
	}
}
