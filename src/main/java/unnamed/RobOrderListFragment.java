/*
 * Shows orders waiting to be robbed from a loader on status WAITTING_ROB, first expiring any whose
 * time is up, and tries to keep the reader's place as the list changes. The scroll listener
 * records firstPosition and scrollOffset when scrolling stops. onLoadFinished restores that place,
 * shifted by the change in row count kept in lastCount. onPause and onLoaderReset clear the saved
 * place, and onResume returns to the top.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;

public class RobOrderListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {
    private OrderAdapter adapter;
    int firstPosition;
    /**
     * Row count of the last cursor shown; 0 means none yet, and then no shift is applied.
     */
    private int lastCount;
    ListView listView;
    int scrollOffset;

    public final void scrollToTop() {
        listView.smoothScrollToPosition(0);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getSupportLoaderManager().initLoader(2, null, this);
    }

    public Loader onCreateLoader(int id, Bundle bundle) {
        return OrderDao.newLoader(getActivity(), OrderAdapter.columns, "status = ?", new String[] {String.valueOf(OrderStatus.WAITTING_ROB.ordinal())}, "qiang_time desc");
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup vg, Bundle savedBundle) {
        firstPosition = 0;
        lastCount = 0;
        View v = layoutInflater.inflate(R.layout.rob_order_list_fragment, null);
        listView = (ListView) v.findViewById(R.id.list);
        adapter = new OrderAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new RobOrderScrollListener(this));
        listView.setOnItemClickListener(new RobOrderItemClickListener(this));
        return v;
    }

    public void onLoadFinished(Loader cursorLoader, Object obj) {
        Cursor cursor = (Cursor) obj;
        int lastPosition = 0;
        if (cursor != null) {
            SparseIntArray sparseIntArray = new SparseIntArray();
            // A redelivered cursor was already read to its end; reading starts before its first row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                // Orders whose time has run out, measured on the server clock, are collected for expiry
                if ((cursor.getInt(10) - (System.currentTimeMillis() + UserInfoManager.getTimeOffset() * 1000L) / 1000L) * 1000L <= 0L) {
                    // The key is the order id from column 0. For example, column 10 at 1000 with a
                    // server time of 1000 seconds gives 0 and expires; at 1001 it gives 1000 and
                    // is logged instead.
                    sparseIntArray.put(cursor.getInt(0), 1);
                } else {
                    AppLogger.log("waitting_rob_order", "OrderId:" + cursor.getInt(0));
                }
            }
            // When anything expired, this cursor is not shown; expireOrders gets the ids and the
            // list keeps its previous cursor.
            if (sparseIntArray.size() > 0) {
                OrderDao.getInstance().expireOrders(sparseIntArray);
            } else {
                if (cursor.getCount() > 0) {
                    if (lastCount != 0) {
                        // For example, 10 rows before and 12 now give -2, so with firstPosition 3
                        // the selection becomes 5. This keeps the same rows in view when two were
                        // added above them.
                        lastPosition = lastCount - cursor.getCount();
                    }
                    lastCount = cursor.getCount();
                } else {
                    // An empty list stops the repeating alarm, and lastCount keeps its old value.
                    RepeatAlarm.stop();
                }
                adapter.swapCursor(cursor);
                listView.setSelectionFromTop(firstPosition - lastPosition, scrollOffset);
            }
        }
    }

    public void onLoaderReset(Loader cursorLoader) {
        adapter.swapCursor(null);
        firstPosition = 0;
        scrollOffset = 0;
    }

    /**
     * Stops playback and clears the saved place and count, so the first load after resuming
     * applies no shift.
     */
    public void onPause() {
        super.onPause();
        AudioPlayerManager.getInstance().stop();
        firstPosition = 0;
        scrollOffset = 0;
        lastCount = 0;
    }

    public void onResume() {
        super.onResume();
        ((NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel("Tshenbianalife_New_Order", 1001);
        if (listView.getCount() > 0) {
            // Posted so the jump to row 0 runs after any pending layout.
            listView.post(new ScrollToTopRunnable(this));
        }
    }
}
