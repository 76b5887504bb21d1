/*
 * Runs CheckShopStatusRequest on a background thread for a type-4 push. If the request succeeds,
 * it tells the user about the status change. When the app is in the background this is a
 * status-bar notification that opens the login screen. Otherwise it is an in-app
 * "user.status.changed" broadcast. In both cases the push description is the text shown.
 */
package cn.m15.app.android.tshenbiantakeout.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.TshenbianTakeoutApp;
import cn.m15.app.android.tshenbiantakeout.ui.activity.LoginActivity;

import unnamed.ApiResult;
import unnamed.CheckShopStatusRequest;

final class CheckUserStatusTask extends AsyncTask<Void, Void, ApiResult> {
    final Context context;
    final String description;
    final BaiduPushMessageReceiver receiver;

    CheckUserStatusTask(BaiduPushMessageReceiver receiver, Context context, String description) {
        this.receiver = receiver;
        this.context = context;
        this.description = description;
    }


    @Override
    protected void onPostExecute(ApiResult result) {
        super.onPostExecute(result);
        // A null result or a result with an error shows nothing.
        if (result != null && result.getError() == null) {
            // 后台时显示状态栏通知, 否则发送应用内广播
            if (((TshenbianTakeoutApp) context.getApplicationContext()).isAppInBackground()) {
                NotificationManager notificationManager = (NotificationManager) context.getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                Intent detailIntent = new Intent();
                detailIntent.setClass(context, LoginActivity.class);
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The request code is 0 and the intent is the bare LoginActivity intent.
                // HandleActionReceiver's uncomplete-order notification builds the same pair, so
                // both share one PendingIntent.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                        detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(description)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .build();

                // DEFAULT_ALL turns on the default sound, vibration and lights.
                notification.defaults = Notification.DEFAULT_ALL;

                // Posting again with the same tag and id 1002 replaces the earlier notification
                // instead of adding a second one.
                notificationManager.notify("Tshenbianalife_User_Status_Changed", 1002, notification);
            } else {
                Intent alarmIntent = new Intent("user.status.changed");
                // The text goes in the "content" extra for whoever listens for this action.
                alarmIntent.putExtra("content", description);
                context.sendBroadcast(alarmIntent);
            }

        }
    }

    @Override
    protected ApiResult doInBackground(Void[] params) {
        // Runs on the worker thread, and its result is passed to onPostExecute on the main thread.
        return new CheckShopStatusRequest().execute(this.context.getApplicationContext(), null);
    }
}
