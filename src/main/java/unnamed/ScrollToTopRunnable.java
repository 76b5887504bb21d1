/*
 * Jumps the rob list straight to row 0 without animation, unlike scrollToTop's smooth scroll.
 */
package unnamed;

final class ScrollToTopRunnable implements Runnable {
    final RobOrderListFragment fragment;

    ScrollToTopRunnable(RobOrderListFragment robOrderListFragment) {
        fragment = robOrderListFragment;
    }

    public final void run() {
        fragment.listView.setSelection(0);
    }
}
