/*
 * Fetches new orders off the main thread, then on the main thread keeps only those still open for
 * grabbing, stores them and raises a ringing notification. Each kept order gets an OrderExpireTask
 * on the owner's executor, due when its grab window closes; that task later marks it expired and
 * may cancel the notification posted here. When nothing qualifies but a positive order id
 * triggered the fetch, a robbed-order notice is shown instead. Nothing happens unless the server
 * returns a non-empty list and receiving orders is enabled.
 */
package cn.m15.app.android.tshenbiantakeout.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.Order;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;
import cn.m15.app.android.tshenbiantakeout.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ApiResult;
import unnamed.AppLogger;
import unnamed.GetNewOrdersRequest;
import unnamed.PreferencesManager;
import unnamed.RepeatAlarm;
import unnamed.UserInfoManager;

final class NewOrderFetchTask extends AsyncTask<Object, Integer, ApiResult> {

		/**
		 * A positive value marks the order that triggered this fetch. Only positive values are
		 * logged and can lead to the robbed-order notice.
		 */
		final int orderId;

		final Context context;
		final OrderReminder owner;

		NewOrderFetchTask(OrderReminder owner, Context context, int orderId) {
			this.owner = owner;
			this.context = context;
			this.orderId = orderId;
		}

		@Override
		protected final ApiResult doInBackground(Object... params) {
			GetNewOrdersRequest newOrdersRequest = new GetNewOrdersRequest();
			return newOrdersRequest.execute(context, null);
		}

		@Override
		protected final void onPostExecute(ApiResult result) {
			super.onPostExecute(result);
			Intent intent;
			
			// An empty server list stops here, so the robbed-order branch below is only reached
			// when the server returned orders but none qualified.
			if (result != null && result.getData() != null && ((List<?>) result.getData()).size() > 0
					&& PreferencesManager.getInstance().isAllowReceiveOrder()) {
				List<Order> orderList = (List<Order>) result.getData();

				if(orderId > 0) {
					AppLogger.info("fetch_new_order", "OrderId:" + orderId);
				}
				
				final List<Order> toInserts = new ArrayList<Order>();
				if (orderList.size() > 0) {
					for (Order order : orderList) {
						AppLogger.info("poll_new_order", "OrderId:" + order.orderId + "\tOrderStatus:" + order.status);

						// 过滤已经接到的订单，除非已结束
						if (!OrderDao.getInstance().hasUnfinished(order.orderId)) {
							long qiangTimeEnd = order.qiangTimeEnd;
							// Server-aligned current time: the offset is in seconds, hence the
							// 1000L, which also keeps the sum in long arithmetic. E.g. local clock
							// 990000 ms with offset 5 gives 995000 ms, which is 995 s. With
							// qiangTimeEnd 1000, leftTime is 5, so the expiry runs 5 s later.
							long currentTime = System.currentTimeMillis() + UserInfoManager.getTimeOffset() * 1000L;
							long leftTime = qiangTimeEnd - (currentTime / 1000);
							
							// Orders whose window has closed (leftTime 0 or less) or that are not
							// waiting to be grabbed are neither stored nor scheduled.
							if (leftTime > 0 && order.status == OrderStatus.WAITTING_ROB.ordinal()) {
								owner.executor.schedule(new OrderExpireTask(order.orderId, owner.notifier), leftTime, TimeUnit.SECONDS);
								toInserts.add(order);
							}
						}
					}
				}

				if (toInserts.size() > 0) {
					// 保存抢单新快递订单
					int row = OrderDao.getInstance().insertOrders(toInserts);
					// Notifies only when the insert reported stored rows. The tag and id must
					// match what CancelNotificationHandler cancels once no waiting order remains.
					if (row > 0) {
						NotificationManager m = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
						intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						PendingIntent pendingIntent = PendingIntent.getActivity(
										context,
										0,
										intent,
										PendingIntent.FLAG_UPDATE_CURRENT);
						Notification n = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
										.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
										.setContentTitle(context.getString(R.string.Tshenbianalife_ring_new_order))
										.setContentText(context.getString(R.string.new_order_notice_fmt))
										.setContentIntent(pendingIntent)
										.setAutoCancel(true).build();

						// Plays the bundled ringtone and vibrates once for 2000 ms after no delay.
						// RepeatAlarm, started below, is stopped by OrderExpireTask when no order
						// is left waiting.
						n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ringtone);
						n.vibrate = new long[] {0, 2000};
						n.flags |= Notification.FLAG_AUTO_CANCEL;

						m.notify("Tshenbianalife_New_Order", 1001, n);
						
						RepeatAlarm.start();
					}
				} else if(orderId > 0) {
					// An untagged id-1005 notification is cancelled before the robbed notice is
					// posted under tag Tshenbianalife_Order_Robbed with id 1005.
					NotificationManager m = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
					m.cancel(1005);
					intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					Notification n = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
									.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
									.setContentTitle(context.getString(R.string.Tshenbianalife_ring_new_order))
									.setContentText(context.getString(R.string.order_robbed_notice_fmt))
									.setContentIntent(pendingIntent)
									.setAutoCancel(true).build();

					n.defaults = Notification.DEFAULT_ALL;
					n.flags |= Notification.FLAG_AUTO_CANCEL;
					m.notify("Tshenbianalife_Order_Robbed", 1005, n);
				}
			}
		}

	}
