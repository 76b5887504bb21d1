/*
 * Cancels the new-order notification (tag Tshenbianalife_New_Order, id 1001) when it receives
 * message 0. It holds its owner and context weakly, so queued messages keep neither alive.
 */
package cn.m15.app.android.tshenbiantakeout.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class CancelNotificationHandler extends Handler {
  WeakReference ownerRef;
  WeakReference contextRef;
  
  public CancelNotificationHandler(Context context, OrderReminder owner) {
	ownerRef = new WeakReference(owner);
    contextRef=new WeakReference(context);
  }

  @Override
  public final void handleMessage(Message msg) {
	OrderReminder owner = (OrderReminder)ownerRef.get();
	Context context=(Context)contextRef.get();
	// If either reference has been collected, the message is dropped without touching
	// notifications.
	if (owner != null && context != null) {
	  if (msg.what == 0) {
	    NotificationManager m = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    m.cancel("Tshenbianalife_New_Order",1001);
		}
	}
  }
}
