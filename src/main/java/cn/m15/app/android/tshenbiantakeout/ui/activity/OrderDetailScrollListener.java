/*
 * Pauses the shared image loader while a list flings and resumes it when scrolling stops.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

final class OrderDetailScrollListener implements AbsListView.OnScrollListener {
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public OrderDetailScrollListener() {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only idle and fling are handled, so loading paused by a fling stays paused through a
		// following touch scroll until the list goes idle.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			imageLoader.resume();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			imageLoader.pause();
			break;
		default:
			break;
		}
	}

}
