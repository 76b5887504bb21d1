/*
 * Item click listener set on the rob order list. It keeps a reference to that fragment, and its
 * onItemClick has an empty body.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class RobOrderItemClickListener implements AdapterView.OnItemClickListener {
    final RobOrderListFragment fragment;

    RobOrderItemClickListener(RobOrderListFragment robOrderListFragment) {
        fragment = robOrderListFragment;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    }
}
