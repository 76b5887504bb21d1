/*
 * Links the history list's pull-to-refresh gesture to the activity; the passed refresh view is not
 * used.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class OrdersHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final OrdersHistoryActivity activity;

	OrdersHistoryRefreshListener(final OrdersHistoryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each call reloads through the activity's forceLoadHistory.
	 */
	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		OrdersHistoryActivity.forceLoadHistory(activity);
	}

}
