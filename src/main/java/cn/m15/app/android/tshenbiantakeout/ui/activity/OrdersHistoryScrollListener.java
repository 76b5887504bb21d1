/*
 * Saves the first visible list position in the activity whenever scrolling comes to rest, so the
 * activity holds the latest resting position.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.widget.AbsListView;

final class OrdersHistoryScrollListener implements AbsListView.OnScrollListener {
	final OrdersHistoryActivity activity;

	OrdersHistoryScrollListener(final OrdersHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state saves, so positions passed during a touch scroll or fling are never
		// stored.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			activity.scrollPosition = activity.listView
					.getFirstVisiblePosition();
		}
	}

}
