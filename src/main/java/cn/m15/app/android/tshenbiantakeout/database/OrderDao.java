package cn.m15.app.android.tshenbiantakeout.database;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.GetNewOrdersRequest;

/**
 * 外卖订单数据操作类
 */
public final class OrderDao extends BaseDao {

    /**
     * Created lazily on the first getInstance call; the synchronized getter keeps concurrent first
     * calls from building two instances.
     */
    private static OrderDao instance;

    private OrderDao() {
    }

    /**
     * 获取实例
     *
     * @return 单例对象
     */
    public synchronized static OrderDao getInstance() {
        if (instance == null) {
            instance = new OrderDao();
        }
        return instance;
    }

    /**
     * 获取Loader
     *
     * @param context       上下文
     * @param projection    需要查询的字段
     * @param selection     选择条件
     * @param selectionArgs 选择参数值
     * @return 返回执行查询的Loader对象
     */
    public static CursorLoader newLoader(final Context context, final String[] projection,
                                            final String selection, final String[] selectionArgs) {
        return newLoader(context, projection, selection, selectionArgs, null);
    }

    /**
     * 获取Loader
     *
     * @param context       上下文
     * @param projection    需要查询的字段
     * @param selection     选择条件
     * @param selectionArgs 选择参数值
     * @param sortOrder     排序条件
     * @return 返回执行查询的Loader对象
     */
    public static CursorLoader newLoader(final Context context, final String[] projection,
                                            final String selection, final String[] selectionArgs, final String sortOrder) {
        return new CursorLoader(context, OrderUris.ORDERS_URI,
                projection, selection, selectionArgs, sortOrder);
    }

    /**
     * 批量插入订单列表
     *
     * @param orderList 订单列表
     * @return 返回插入数据的数量
     */
    public int insertOrders(List<Order> orderList) {
        // Orders that already have a row in any status other than EXPIRE are skipped, so a re-sent
        // order is not stored twice. An EXPIRE row does not block a new insert. An empty list
        // passes an empty array to bulkInsert.
        List<ContentValues> values = new ArrayList<ContentValues>();

        for (Order order : orderList) {
            // 仅插入不存在未过期记录的订单
            if (!hasUnfinished(order.orderId)) {
                values.add(toContentValues(order));
            }
        }

        return bulkInsert(values.toArray(new ContentValues[values.size()]));
    }

    /**
     * 标记订单为已举报
     *
     * @param orderId 订单编号
     */
    public void markReported(int orderId) {
        ContentValues values = new ContentValues();
        // Matches every row with this order id, whatever its status.
        values.put("has_report", 1);
        update(values, "order_id = ?",
                new String[]{String.valueOf(orderId)});
    }

    /**
     * 更新订单状态, 及时间
     *
     * @param orderId         订单Id
     * @param status          订单状态
     * @param grabTime        抢单时间
     * @param deliverTime     配送时间
     * @param deliverEndTime  送达时间
     */
    private void updateStatus(final int orderId, final int status, final int grabTime, final int deliverTime,
                             final int deliverEndTime) {
        AppLogger.log("update_order_status", "OrderId:" + orderId + "\tOrderStatus:" + status);
        ContentValues values = new ContentValues();
        // Status is always written. For the three times, -1 means "leave unchanged", so -1 can
        // never be stored as a time through this method.
        values.put("status", status);

        if (grabTime != -1) {
            values.put("grab_time", grabTime);
        }

        if (deliverTime != -1) {
            values.put("deliver_time", deliverTime);
        }

        if (deliverEndTime != -1) {
            values.put("deliver_end_time", deliverEndTime);
        }

        // Rows already in EXPIRE or GIVEUP are never changed, so a late status update cannot
        // revive them. Status is stored as an enum ordinal, so reordering OrderStatus would change
        // the meaning of stored rows and of every comparison here.
        update(values, "order_id = ? and status not in (?, ?)",
                new String[]{String.valueOf(orderId), String.valueOf(OrderStatus.EXPIRE.ordinal()), String.valueOf(OrderStatus.GIVEUP.ordinal())});
    }

    /**
     * 更新订单状态
     *
     * @param orderId 订单Id
     * @param status  订单状态
     */
    public void updateStatus(final int orderId, final int status) {
        // Changes only the status and keeps all three times.
        updateStatus(orderId, status, -1, -1, -1);
    }


    /**
     * 批量过期订单
     *
     * @param expireOrderIds 过期订单Id集合
     */
    public void expireOrders(final SparseIntArray expireOrderIds) {
        ArrayList<ContentProviderOperation> operationList
                = new ArrayList<ContentProviderOperation>();

        // Only the keys of the SparseIntArray are read; the values are ignored. Unlike
        // updateStatus, this also overwrites GIVEUP rows. All updates are sent in one applyBatch
        // call, and an empty array gives an empty batch.
        for (int i = 0; i < expireOrderIds.size(); i++) {
            AppLogger.log("update_batch_expire", "OrderId:" + expireOrderIds.keyAt(i));
            operationList.add(ContentProviderOperation
                    .newUpdate(OrderUris.ORDERS_URI)
                    .withValue("status", OrderStatus.EXPIRE.ordinal())
                    .withSelection("order_id = ?", new String[]{String.valueOf(expireOrderIds.keyAt(i))})
                    .build());
        }

        applyBatch(operationList);
    }

    /**
     * 保存订单方法
     *
     * @param order 订单
     */
    public void saveOrder(Order order) {
        // A null order is ignored. Unlike insertOrders, there is no check for an existing row.
        if (order == null) {
            return;
        }

        insert(toContentValues(order));
    }

    /**
     * 将该电话号码的订单标记为已查看
     *
     * @param phone 订单电话号码
     */
    public void markChecked(final String phone) {
        ContentValues values = new ContentValues();
        values.put("checked", 1);
        // Marks every order with this phone number, not just one order.
        update(values, "phone = ?", new String[]{phone});
    }

    /**
     * 对外查询接口
     *
     * @param projection    需要查询的字段
     * @param selection     选择条件
     * @param selectionArgs 选择条件参数
     * @return 查询结果
     */
    public Cursor queryOrders(final String[] projection,
                              final String selection, final String[] selectionArgs) {
        return query(projection, selection, selectionArgs);
    }

    /**
     * 标记订单为配送中并设置开始配送时间
     *
     * @param orderId     订单Id
     * @param deliverTime 配送时间
     */
    public void markSending(final int orderId, final int deliverTime) {
        updateStatus(orderId, OrderStatus.SENDING.ordinal(), -1, deliverTime, -1);
    }

    /**
     * 标记订单为已配送并设置结束配送时间
     *
     * @param orderId        订单Id
     * @param deliverEndTime 结束配送时间
     */
    public void markSended(final int orderId, final int deliverEndTime) {
        updateStatus(orderId, OrderStatus.SENDED.ordinal(), -1, -1, deliverEndTime);
    }

    /**
     * 标记订单为等待配送，并设置抢单时间
     *
     * @param orderId  订单Id
     * @param grabTime 抢单时间
     */
    public void markWaitingSend(final int orderId, final int grabTime) {
        updateStatus(orderId, OrderStatus.WAITTING_SEND.ordinal(), grabTime, -1, -1);
    }

    /**
     * 查询未过期订单
     *
     * @param orderId 订单Id
     * @return 返回是否存在未过期订单
     */
    public boolean hasUnfinished(final int orderId) {
        // Any status except EXPIRE counts as present, including GIVEUP, CANCEL and FINISH.
        Cursor c = query(new String[]{"_id"},
                "order_id = ? and status not in (?)",
                new String[]{String.valueOf(orderId), String.valueOf(OrderStatus.EXPIRE.ordinal())});

        if (c != null) {
            try {
                // The cursor is closed in finally; a null cursor reads as "not present".
                return c.getCount() > 0;
            } finally {
                c.close();
            }
        }

        return false;
    }

    /**
     * 查询是否存在等待抢单订单
     *
     * @param orderId 订单编号
     * @return 返回存查询结果
     */
    public boolean hasWaitingRob(final int orderId) {
        Cursor c = query(new String[]{"_id"},
                "order_id = ? and status = ?",
                new String[]{String.valueOf(orderId), String.valueOf(OrderStatus.WAITTING_ROB.ordinal())});

        if (c != null) {
            try {
                return c.getCount() > 0;
            } finally {
                c.close();
            }
        }

        return false;
    }

    /**
     * 查询是否存在等待抢单状态的订单
     *
     * @return 是否存在
     */
    public boolean hasAnyWaitingRob() {
        Cursor c = query(new String[]{"order_id"}, "status = ?",
                new String[]{String.valueOf(OrderStatus.WAITTING_ROB.ordinal())});

        if (c != null) {
            try {
                return c.getCount() != 0;
            } finally {
                c.close();
            }
        }

        return false;
    }

    /**
     * 查询未配送完成订单数量
     *
     * @return 订单数量
     */
    public int countPending() {
        // Counts only WAITTING_SEND and SENDING rows.
        Cursor c = query(new String[]{"order_id"}, "status = ? or status = ? ",
                new String[]{OrderStatus.WAITTING_SEND.ordinal() + "", OrderStatus.SENDING.ordinal() + ""});
        int count = 0;
        if (c != null) {
            count = c.getCount();
        }
        c.close();
        return count;
    }

    /**
     * 获取订单状态
     *
     * @param orderId 订单Id
     * @return 订单状态, 无记录时为过期
     */
    public int getStatus(final int orderId) {
        Cursor c = query(new String[]{"status"}, "order_id = ?",
                new String[]{String.valueOf(orderId)});
        // With no row, EXPIRE is returned, so callers treat an unknown order as finished. If
        // several rows share the id, the first row returned decides.
        int status = OrderStatus.EXPIRE.ordinal();
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            status = c.getInt(c.getColumnIndex("status"));
        }

        c.close();
        return status;
    }

    /**
     * 删除一条订单
     *
     * @param orderId 订单Id
     */
    public void deleteOrder(final int orderId) {
        delete("order_id = ?", new String[]{String.valueOf(orderId)});
    }

    /** 删除过期及已放弃订单 */
    public void deleteExpired() {
        // Both EXPIRE and GIVEUP rows are removed together.
        delete("status in (?, ?)", new String[]{OrderStatus.EXPIRE.ordinal() + "", OrderStatus.GIVEUP.ordinal() + ""});
    }


    /**
     * 清理掉所有订单信息
     */
    public void clearAll() {
        // The static lastTime is reset together with the table wipe.
        GetNewOrdersRequest.lastTime = 0;
        // Every status ordinal is at least 0, so this matches all rows with a non-null status.
        delete("status >= 0", null);
    }


    /**
     * Order转换成ContentValues
     *
     * @param order 订单信息对象
     * @return 转换结果
     */
    private static ContentValues toContentValues(Order order) {
        // Copies the status and all times exactly as given, with no -1 filtering as in
        // updateStatus.
        final ContentValues values = new ContentValues();
        values.put("order_id", order.orderId);
        values.put("nick", order.nick);
        values.put("phone", order.phone);
        values.put("address", order.address);
        values.put("order_count", order.orderCount);
        values.put("success_order_count", order.successOrderCount);
        values.put("mark", order.mark);
        values.put("sound_url", order.soundUrl);
        values.put("total_price", order.totalPrice);
        values.put("total_count", order.totalCount);
        values.put("tips", order.tips);
        values.put("distance", order.distance);
        values.put("created", order.created);
        values.put("qiang_time", order.qiangTime);
        values.put("qiang_time_end", order.qiangTimeEnd);
        values.put("grab_time", order.grabTime);
        values.put("deliver_time", order.deliverTime);
        values.put("deliver_end_time", order.deliverEndTime);
        values.put("status", order.status);
        values.put("has_report", order.hasReport);
        values.put("report_reason", order.reportReason);
        values.put("report_detail_reason", order.reportDetailReason);
        values.put("items", order.items);
        values.put("is_detail", order.isDetail);
        values.put("coupon_discount", order.couponDiscount);
        return values;
    }


    /** 订单表Uri */
    @Override
    protected Uri getContentUri() {
        return OrderUris.ORDERS_URI;
    }
}
