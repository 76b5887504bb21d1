/*
 * Lists orders waiting to be sent or being sent, newest grab time first, from a loader with id 3
 * on the activity's LoaderManager. Each resume starts LoadOrdersTask, which stores a non-empty
 * fetched list through saveOrders. The adapter is fed only by the loader's cursor, and taps on a
 * row open the order detail screen.
 */
package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;

public class DeliveringOrderListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {
    OrderCursorAdapter adapter;
    private ListView listView;

    /**
     * Null and empty lists are ignored.
     */
    static void saveOrders(List list) {
        if (list != null && list.size() > 0) {
            OrderDao.getInstance().insertOrders(list);
        }
    }

    public final void scrollToTop() {
        listView.smoothScrollToPosition(0);
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The list is found through the activity's view tree, so this fragment's view must already
        // be attached, which holds by onActivityCreated.
        listView = (ListView) getActivity().findViewById(R.id.order_list);
        adapter = new OrderCursorAdapter(getActivity());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DeliveringOrderClickListener(this));
        getActivity().getSupportLoaderManager().initLoader(3, null, this);
    }

    public Loader onCreateLoader(int id, Bundle bundle) {
        // Statuses are matched by enum ordinal, so the stored status values must be ordinals too;
        // reordering OrderStatus would change what matches.
        return OrderDao.newLoader(getActivity(), OrderCursorAdapter.columns, "status in (?, ?)", new String[] {String.valueOf(OrderStatus.WAITTING_SEND.ordinal()), String.valueOf(OrderStatus.SENDING.ordinal())}, "grab_time desc");
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup vg, Bundle bundle) {
        return layoutInflater.inflate(R.layout.delivering_order_list_fragment, null);
    }

    public void onLoadFinished(Loader cursorLoader, Object obj) {
        // swapCursor hands back the old cursor unclosed; the loader owns and closes it.
        adapter.swapCursor((Cursor) obj);
    }

    public void onLoaderReset(Loader cursorLoader) {
        adapter.swapCursor(null);
    }

    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        new LoadOrdersTask(activity, activity.getString(R.string.load_order_loading)).execute(new Integer[0]);
    }
}
