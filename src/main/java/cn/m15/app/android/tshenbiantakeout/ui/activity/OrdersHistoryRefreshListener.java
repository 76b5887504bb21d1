package cn.m15.app.android.tshenbiantakeout.ui.activity;

final class OrdersHistoryRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener {
	final OrdersHistoryActivity activity;

	OrdersHistoryRefreshListener(final OrdersHistoryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each call reloads through the activity's forceLoadHistory.
	 */
	@Override
	public final void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
		OrdersHistoryActivity.forceLoadHistory(activity);
	}

}
