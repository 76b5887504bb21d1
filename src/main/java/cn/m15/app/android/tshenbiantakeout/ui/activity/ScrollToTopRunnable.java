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
        // Scrolls far upward; ScrollView clamps the position at the top.
        activity.scrollView.scrollBy(0, -100000);
    }

    final OrderDetailActivity activity;
}
