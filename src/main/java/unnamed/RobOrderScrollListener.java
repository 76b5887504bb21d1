/*
 * Saves the rob list's reading place when scrolling comes to rest, for
 * RobOrderListFragment.onLoadFinished to restore.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

final class RobOrderScrollListener implements AbsListView.OnScrollListener {
    final RobOrderListFragment fragment;

    RobOrderScrollListener(RobOrderListFragment robOrderListFragment) {
        fragment = robOrderListFragment;
    }

    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The first child's top is 0 or negative when it is partly scrolled off. An empty list
            // has no child and keeps the old values.
            View child = fragment.listView.getChildAt(0);
            if (child != null) {
                fragment.scrollOffset = child.getTop();
                fragment.firstPosition = fragment.listView.getFirstVisiblePosition();
            }
        }
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
