/*
 * A process-wide singleton built from the first context it is given. It holds a scheduled thread
 * pool with 10 core threads and a CancelNotificationHandler made from that context and the
 * singleton itself. Each refresh request starts its own NewOrderFetchTask.
 */
package cn.m15.app.android.tshenbiantakeout.receiver;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 订单提醒辅助类
 */
public final class OrderReminder {

    private static OrderReminder instance;

    CancelNotificationHandler notifier;

    ScheduledExecutorService executor;


    private OrderReminder(Context context) {
        executor = Executors.newScheduledThreadPool(10);
        notifier = new CancelNotificationHandler(context, this);
    }

    /**
     * 获取实例
     *
     * @param context 上下文对象
     * @return 单例对象
     */
    public synchronized static OrderReminder getInstance(Context context) {
        // Contexts passed in later calls are ignored once the instance exists.
        if (instance == null) {
            instance = new OrderReminder(context);
        }
        return instance;
    }

    /**
     * 刷新订单提醒
     * @param context 上下文对象
     * @param orderId 订单编号
     */
    public void refreshOrders(Context context, int orderId) {
        // Each call starts a separate task; calls that overlap are not merged.
        new NewOrderFetchTask(this, context, orderId).execute();
    }
}
