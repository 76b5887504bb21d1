package cn.m15.app.android.tshenbiantakeout.ui.activity;

final class ScrollToTopRunnable
    implements Runnable
{

    ScrollToTopRunnable(OrderDetailActivity detailActivity)
    {
        activity = detailActivity;
    }

    @Override
    public final void run()
    {
        // The sign bit of this literal is set, so the int is negative and the view scrolls upward;
        // ScrollView clamps the position at the top.
        activity.scrollView.scrollBy(0, 0xfffe7960);
    }

    final OrderDetailActivity activity;
}
