/*
 * Background fetch of grabbed orders through GetOrdersGrabRequest, shown with the progress message
 * given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.List;

final class LoadOrdersTask extends ApiTaskWithProgress {
    LoadOrdersTask(FragmentActivity context, String message) {
        super(context, message);
    }

    protected final Object doInBackground(Object[] params) {
        // Returns null without making a request once the context held by contextRef is gone.
        return contextRef.get() == null ? null : new GetOrdersGrabRequest().execute((Context) contextRef.get(), null);
    }

    protected final void onPostExecute(Object result) {
        ApiResult apiResult = (ApiResult) result;
        super.onPostExecute(apiResult);
        // Only a resultCode of 0 saves the data; it is read after super.onPostExecute returns.
        if (resultCode == 0) {
            DeliveringOrderListFragment.saveOrders((List) apiResult.getData());
        }
    }
}
