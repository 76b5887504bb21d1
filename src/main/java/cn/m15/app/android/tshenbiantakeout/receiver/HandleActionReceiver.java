/*
 * Handles three broadcast actions, and only while a user is logged in. NEW asks OrderReminder to
 * refresh orders with no specific order id. ALARM_NOTICE reads the stored status of the given
 * order and, if the order is still waiting to be sent or being sent, alerts the user. That alert
 * is a notification when the app is in the background and an "order.alert" broadcast otherwise.
 * UNCOMPLETE_NOTICE shows or cancels a notification that counts pending orders.
 */
package cn.m15.app.android.tshenbiantakeout.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.TshenbianTakeoutApp;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;
import cn.m15.app.android.tshenbiantakeout.ui.activity.LoginActivity;
import cn.m15.app.android.tshenbiantakeout.ui.activity.OrderDetailActivity;

import unnamed.UserInfoManager;

/**
 * 处理外部或内部发送广播的接收器
 */
public class HandleActionReceiver extends BroadcastReceiver {

    public static final String TAG = HandleActionReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!UserInfoManager.getInstance().isLoggedIn(context)) {
            return;
        }

        // -1 is passed as the order id, which the refresh receives for this general new-order
        // signal.
        if (intent.getAction().equals("cn.m15.android.order.action.NEW")) {
            // 刷新订单提醒
            OrderReminder.getInstance(context).refreshOrders(context, -1);
        } else if (intent.getAction().equals("cn.m15.android.order.action.ALARM_NOTICE")) {
            if (!UserInfoManager.getInstance().isLoggedIn(context)) {
                return;
            }

            // A missing order_id extra reads as 0, and that case is ignored.
            int orderId = intent.getIntExtra("order_id", 0);
            if (orderId == 0) {
                return;
            }

            // getStatus returns EXPIRE when no row exists, so an order that was deleted fails the
            // check below and raises no alert.
            int status = OrderDao.getInstance().getStatus(orderId);

            // For example, SENDED (6) or EXPIRE (8) returns here; only WAITTING_SEND (1) and
            // SENDING (2) go on to raise an alert.
            if (status != OrderStatus.SENDING.ordinal() && status != OrderStatus.WAITTING_SEND.ordinal()) {
                return;
            }

            //判断程序是否在后台运行,如果处于后台,则显示系统消息框
            if (((TshenbianTakeoutApp) context.getApplicationContext()).isAppInBackground()) {
                NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                Intent detailIntent = new Intent();
                detailIntent.putExtra("order_id", orderId);
                detailIntent.setClass(context, OrderDetailActivity.class);
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Request code 1 keeps this PendingIntent apart from those using code 0. Intent
                // matching ignores extras, so FLAG_UPDATE_CURRENT rewrites order_id to the latest
                // order that triggered an alarm.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
                        detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = new NotificationCompat.Builder(context)

                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.message_alarm_notice))
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .build();

                notification.defaults = Notification.DEFAULT_ALL;

                // Tag plus id 1003 keeps at most one alarm notification; a newer alarm replaces
                // the older one.
                notificationManager.notify("Tshenbianalife_Order_Notice", 1003,
                        notification);
            } else {
                // In the foreground a bare "order.alert" broadcast is sent, without the order id.
                Intent inneralarmIntent = new Intent("order.alert");
                context.sendBroadcast(inneralarmIntent);
            }
        } else if (intent.getAction().equals("cn.m15.android.order.action.UNCOMPLETE_NOTICE")) {
            // A missing isShow extra counts as false, which cancels the notification.
            boolean isShow = intent.getBooleanExtra("isShow", false);

            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // countPending counts rows in WAITTING_SEND or SENDING. For example, two waiting plus
            // one sending gives 3, and that number fills the message_uncomplete format string.
            if (isShow && OrderDao.getInstance().countPending() > 0) {
                int pendingCount = OrderDao.getInstance().countPending();
                Intent detailIntent = new Intent();
                detailIntent.setClass(context, LoginActivity.class);
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                        detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.message_uncomplete, pendingCount))
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .build();

                // Unlike the alarm, this notification is posted whether or not the app is in the
                // background, and without DEFAULT_ALL, so it has no default sound or vibration.
                notificationManager.notify("Tshenbianalife_Uncomplete_Order", 1004, notification);

            } else {
                // Cancelling when nothing is posted has no effect.
                notificationManager.cancel("Tshenbianalife_Uncomplete_Order", 1004);
            }
        }
    }
}
