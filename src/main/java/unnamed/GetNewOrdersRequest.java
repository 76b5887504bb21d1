/*
 * Polls for new orders and brings the local order table in line with the server. Each call sends
 * the static lastTime cursor, which later replies move forward. The reply's available_orders list
 * is then used to delete local WAITTING_ROB orders that the server no longer lists. When none of
 * those remain the repeating alarm is stopped, and the reply's orders array is parsed into the
 * result.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetNewOrdersRequest extends ApiRequest {
    /**
     * Shared by every instance for the life of the process. It starts at 0 and is only replaced by
     * a positive last_time from a reply.
     */
    public static int lastTime = 0;

    public GetNewOrdersRequest() {
        this.apiName = "get_new_orders";
    }

    @Override
    protected final void buildParams(Context context, JSONObject params, Object arg) throws JSONException {
        // arg must be a String or null. Its value is otherwise unused, because the base
        // buildParams ignores it.
        super.buildParams(context, params, (String) arg);
        params.put("shop_id", UserInfoManager.getInstance().getShopId(context));
        params.put("last_time", lastTime);
        AppLogger.log("API", "get_new_orders request:" + params.toString());
    }

    @Override
    protected final void onResponse(Context context, JSONObject response, ApiResult result) {
        UserInfoManager.setServerTime(response.optInt("current_time"));
        int responseLastTime = response.optInt("last_time", 0);
        // A missing or zero last_time keeps the old cursor. With lastTime at 1200, a reply of 0
        // leaves 1200, while a reply of 1500 moves it to 1500.
        if (responseLastTime > 0)
            lastTime = responseLastTime;
        String availableOrders = response.optString("available_orders");
        String[] availableIds;
        if (!TextUtils.isEmpty(availableOrders)) {
            availableIds = availableOrders.split(",");
            // Sorting makes binarySearch valid. Matching is by exact string, so local order 7
            // matches "7" but not " 7" or "07".
            Arrays.sort(availableIds);
        } else {
            availableIds = new String[0];
        }
        AppLogger.log("getneworders", "orders >>> " + availableOrders);
        // Collect locally waiting orders that the server no longer lists as available.
        List<Integer> staleOrderIds = new ArrayList<Integer>();
        Cursor cursor = OrderDao.getInstance().queryOrders(new String[]{"order_id"}, "status = ?", new String[]{String.valueOf(OrderStatus.WAITTING_ROB.ordinal())});
        // A null cursor skips the comparison, so no local order is deleted on that pass.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int orderId = cursor.getInt(0);
                    AppLogger.log("getneworders", "search >>> " + orderId);
                    int found = Arrays.binarySearch(availableIds, String.valueOf(orderId));
                    AppLogger.log("getneworders", "findResult >>> " + found);
                    if (found < 0) {
                        AppLogger.log("getneworders", "add list >>> " + orderId);
                        staleOrderIds.add(Integer.valueOf(orderId));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // Deletions run only after the cursor is closed, so rows are not removed while the query
        // is still being read.
        if (staleOrderIds.size() > 0) {
            for (Integer staleOrderId : staleOrderIds) {
                int orderId = staleOrderId;
                AppLogger.log("getneworders", "delete list >>> " + orderId);
                OrderDao.getInstance().deleteOrder(orderId);
            }
        }

        // Checked after the deletions, so the alarm stops as soon as the last waiting order has
        // been removed.
        if (!OrderDao.getInstance().hasAnyWaitingRob())
            RepeatAlarm.stop();
        result.setData(OrderJsonParser.parseOrders(response.optJSONArray("orders"), true));
    }
}
