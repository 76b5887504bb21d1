/*
 * Covers three screens against the Host rule's ApiServer: the notices list with read marking,
 * MainActivity's side menu with shop details and refreshed status, and CommonWebViewActivity's
 * handling of its link, progress, phone links and downloads. Read state is judged by the title
 * colour of a freshly built row view. Server-side changes are picked up by running ShopStatusTask
 * and reopening the menu. Outgoing navigation is checked through the next started activity intent.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.Host;
import cn.m15.app.android.tshenbiantakeout.R;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NoticesMenuWebTest {
	@Rule
	public final Host host = new Host(true);

	/**
	 * Asks the adapter for a new row view and returns its title colour, so the value reflects the
	 * adapter's current data rather than a view already on screen.
	 */
	private static int titleColor(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title_text_view)).getCurrentTextColor();
	}

	@Test
	public void noticesListMarkReadAndOpen() throws Exception {
		NoticesListActivity activity = Robolectric.setupActivity(NoticesListActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The list loads asynchronously, so until waits for both notices from the server.
		Host.until(() -> list.getAdapter().getCount() == 2);
		// Newest first, unread dark.
		assertEquals(Color.rgb(53, 53, 53), titleColor(list, 0));
		// Clicking the first row opens the web screen with the notice title and link as extras,
		// and marks that notice read. The read state reaches the adapter later, hence until.
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals("新版配送规范", open.getStringExtra("notice_title"));
		assertEquals(host.server.url() + "files/notice12.html", open.getStringExtra("link"));
		Host.until(() -> titleColor(list, 0) == Color.rgb(175, 175, 175));
		// Only the clicked notice changed; the second one stays unread.
		assertEquals(Color.rgb(53, 53, 53), titleColor(list, 1));
		// The mark-all item is delivered straight to onOptionsItemSelected and turns the remaining
		// row grey as well.
		activity.onOptionsItemSelected(new ActionMenuItem(activity, 0, R.id.mark_read_all, 0, 0, ""));
		Host.until(() -> titleColor(list, 1) == Color.rgb(175, 175, 175));
	}

	@Test
	public void sideMenuShowsShopAndRefreshesOnOpen() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Host.idle();
		View menu = activity.findViewById(R.id.id_container_menu);
		// The menu fills from the logged-in shop's name and the staff account.
		assertEquals("学院路小厨", ((TextView) menu.findViewById(R.id.shop_name_text)).getText().toString());
		assertEquals("账号：13800000001", ((TextView) menu.findViewById(R.id.shop_balance_text)).getText().toString());
		String picture = host.server.url() + "files/shop.png";
		// The shop picture counts as loaded once a memory-cache key starts with its URL; the image
		// loader's keys carry a size suffix, so startsWith is used rather than equals.
		Host.until(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(picture)));
		// New notices from the main screen's check show as the unread count.
		TextView unread = (TextView) menu.findViewById(R.id.notices_text);
		// The count comes from the notices check the main screen ran while opening.
		Host.until(() -> "2".equals(unread.getText().toString()) && unread.getVisibility() == View.VISIBLE);

		// Opening the menu shows the status fetched since.
		activity.getSlidingMenu().toggle();
		TextView status = (TextView) menu.findViewById(R.id.shop_status_text);
		assertEquals("在线", ((TextView) menu.findViewById(R.id.status_badge)).getText().toString());
		// With nothing paid, the status line shows the unpromoted text with zero hours left.
		assertEquals("未推广，剩余0小时", status.getText().toString());
		// The shop's record says offline and no WeChat account bound.
		host.server.shop().put("version", 1).put("wechat_bound", 0);
		// ShopStatusTask is run by hand to fetch the changed record. The menu is then closed and
		// opened again, because it shows the fetched status when it opens.
		new ShopStatusTask(activity, activity).execute();
		Host.idle();
		activity.getSlidingMenu().toggle();
		activity.getSlidingMenu().toggle();
		// With version 1 the badge reads offline, and wechat_bound 0 makes the hint row show its
		// text.
		assertEquals("离线", ((TextView) menu.findViewById(R.id.status_badge)).getText().toString());
		TextView hint = (TextView) menu.findViewById(R.id.status_hint_text);
		assertTrue(hint.isShown() && "尚未绑定微信公众号".equals(hint.getText().toString()));
		// A new paid setting plus another fetch and reopen changes the status line to promoted
		// with 5 days left.
		host.server.setShopPaid(100);
		new ShopStatusTask(activity, activity).execute();
		Host.idle();
		activity.getSlidingMenu().toggle();
		activity.getSlidingMenu().toggle();
		assertEquals("推广中，剩余5天", status.getText().toString());

		// Each menu row opens its screen: the account-binding row opens the web screen on the
		// server's page, and the other rows open history, notices and settings.
		menu.findViewById(R.id.slide_item_wechat_status).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(host.server.url() + "files/wechat.html", web.getStringExtra("link"));
		menu.findViewById(R.id.slide_item_history).performClick();
		assertEquals(OrdersHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.slide_item_notices).performClick();
		assertEquals(NoticesListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.slide_item_settings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void webViewLoadsLinkAndHandsOffPhoneLinksAndDownloads() {
		String link = host.server.url() + "files/wechat.html";
		// The link and title arrive as intent extras, the same way the notices list sends them.
		CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class,
				new Intent().putExtra("link", link).putExtra("notice_title", "公告")).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.common_webview);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		assertEquals("公告", activity.getSupportActionBar().getTitle().toString());
		ProgressBar progress = activity.progressBar;
		// Progress is driven through the WebChromeClient the activity installed: below 100 the bar
		// is shown, and at 100 it is gone.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertTrue(progress.isShown());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());
		// A tel: link is handed off as a chooser whose inner intent carries the same tel URI.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13800000001");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals("tel:13800000001", ((Intent) dial.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
		// A download likewise goes out as a chooser wrapping the file URL.
		shadowOf(web).getDownloadListener().onDownloadStart(host.server.url() + "files/update.apk", "", "", "", 1);
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(host.server.url() + "files/update.apk", ((Intent) download.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

		// Without a link extra, the activity finishes straight after setup.
		assertTrue(Robolectric.buildActivity(CommonWebViewActivity.class).setup().get().isFinishing());
	}
}
