/*
 * Shows completed orders (sent, waiting for rating, finished) from the local order table through
 * loader 5, newest grab time first, and pages more history from the server into that table. Two
 * persistent flags steer loadHistory. "not_first_get_history" means a first page was stored;
 * "is_get_all_history" means the server returned an empty page. pageIndex counts stored pages only
 * within this activity instance, starting at 0. Tapping a row opens its OrderDetailActivity.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;

import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import unnamed.AppLogger;
import unnamed.OrderCursorAdapter;
import unnamed.PreferencesManager;

public class OrdersHistoryActivity extends BaseActivity implements LoaderCallbacks,
		AdapterView.OnItemClickListener {
	PullToRefreshListView refreshList;
	ListView listView;
	private OrderCursorAdapter historyAdapter;
	/**
	 * Row to restore after each load; used only when above zero, with the row placed 100 px above
	 * the list top.
	 */
	int scrollPosition;
	int pageIndex;

	public OrdersHistoryActivity() {
		pageIndex = 0;
	}

	/**
	 * Static entry that bypasses the first-page check and asks the server again.
	 */
	static void forceLoadHistory(OrdersHistoryActivity activity) {
		activity.loadHistory(true);
	}

	// Stores a loaded page of history orders, or marks the history as complete when empty.
	static void handleHistoryResult(OrdersHistoryActivity activity, List list) {
		// Stops the refresh indicator whatever the result.
		activity.refreshList.onRefreshComplete();
		if (list != null && list.size() > 0) {
			if (activity.pageIndex == 0) {
				// The first non-empty page marks history as fetched, so later non-forced loads use
				// only local data.
				PreferencesManager.getInstance().putBoolean("not_first_get_history", true);
			}
			activity.pageIndex++;
			OrderDao.getInstance().insertOrders(list);
		} else {
			// A null or empty page means the server has nothing more, and later loads stop
			// requesting pages.
			activity.showToast(activity.getString(R.string.have_no_more_orders));
			PreferencesManager.getInstance().putBoolean("is_get_all_history", true);
		}
	}

	final void loadHistory(boolean forceLoad) {
		// Non-forced calls after the first fetch only end the refresh. With neither flag set, page
		// pageIndex is requested; once all history is fetched, only a toast shows. On a fresh
		// install both flags are false, so onCreate requests page 0.
		if (!forceLoad && PreferencesManager.getInstance().getBoolean(
				"not_first_get_history")) {
			refreshList.onRefreshComplete();
		} else if (!PreferencesManager.getInstance().getBoolean("is_get_all_history")) {
			OrdersHistoryLoadTask task = new OrdersHistoryLoadTask(this, this);
			task.execute(pageIndex);
		} else {
			refreshList.onRefreshComplete();
			showToast(getString(R.string.have_no_more_orders));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		scrollPosition = 0;
		setContentView(R.layout.activity_ordershistory);
		setActionBarLayout(R.layout.tshenbian_actionbar_layout);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setTitle(R.string.history_orders);
		refreshList = (PullToRefreshListView) findViewById(R.id.orders_history_list);
		refreshList.setOnRefreshListener(new OrdersHistoryRefreshListener(this));
		listView = refreshList.getRefreshableView();
		listView.setOnScrollListener(new OrdersHistoryScrollListener(this));
		listView.setOnItemClickListener(this);
		historyAdapter = new OrderCursorAdapter(this);
		listView.setAdapter(historyAdapter);
		// The refreshing state is shown before loadHistory, which ends it on every path that does
		// not start a task.
		refreshList.setRefreshing();
		loadHistory(false);
		getSupportLoaderManager().initLoader(5, null, this);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		return OrderDao.newLoader(this,
				OrderCursorAdapter.columns, "status in (?, ?, ?)", new String[]{"" + OrderStatus.SENDED.ordinal(),
						"" + OrderStatus.WATTING_RATE.ordinal(), "" + OrderStatus.FINISH.ordinal()},
				"grab_time desc");
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long l) {
		// The pull-to-refresh list has a header row, so the position is read through the list.
		Cursor c = (Cursor) adapterView.getItemAtPosition(position);
		if (c != null) {
			int id = c.getInt(0);
			Intent intent = new Intent();
			intent.setClass(this, OrderDetailActivity.class);
			intent.putExtra("order_id", id);
			startActivity(intent);
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object obj) {
		Cursor cursor = (Cursor) obj;
		historyAdapter.swapCursor(cursor);
		AppLogger
				.log("orderHistory", "history orders number is " + historyAdapter.getCount());
		if (scrollPosition > 0) {
			listView.setSelectionFromTop(scrollPosition, -100);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		historyAdapter.swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		onBackPressed();
		return true;
	}
}
