/*
 * Opens the order detail screen for a tapped row of the delivering list, passing the order id read
 * from the adapter's cursor as the "order_id" extra.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import cn.m15.app.android.tshenbiantakeout.ui.activity.OrderDetailActivity;

final class DeliveringOrderClickListener implements AdapterView.OnItemClickListener {
    final DeliveringOrderListFragment fragment;

    DeliveringOrderClickListener(DeliveringOrderListFragment deliveringOrderListFragment) {
        fragment = deliveringOrderListFragment;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // getItem returns the adapter's cursor moved to that row; column 0 is order_id in
        // OrderCursorAdapter.columns.
        Cursor cursor = (Cursor) fragment.adapter.getItem(position);
        // CursorAdapter.getItem gives null while no cursor is swapped in, and then nothing is
        // opened.
        if (cursor != null) {
            int orderId = cursor.getInt(0);
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), OrderDetailActivity.class);
            intent.putExtra("order_id", orderId);
            fragment.getActivity().startActivity(intent);
        }
    }
}
