/*
 * Drives a repeating "new order" broadcast to HandleActionReceiver every 10 seconds through one
 * static instance. start always tears down the previous instance and builds a new one, together
 * with a new Timer and task. This is needed because a cancelled java.util.Timer or TimerTask
 * cannot be scheduled again. stop cancels both and drops the instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import cn.m15.app.android.tshenbiantakeout.TshenbianTakeoutApp;
import cn.m15.app.android.tshenbiantakeout.receiver.HandleActionReceiver;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

final public class OrderNotificationTimer {
    private static OrderNotificationTimer instance;
    private Timer timer = new Timer();
    /**
     * Package-private so that OrderNotificationTask can read it along with the intent.
     */
    Context context;
    Intent notificationIntent;
    private TimerTask timerTask;

    private OrderNotificationTimer(Context context) {
        this.context = context;
        this.notificationIntent = new Intent();
        this.notificationIntent.setAction("cn.m15.android.order.action.NEW");
        this.notificationIntent.setClass(this.context, HandleActionReceiver.class);
        this.timerTask = new OrderNotificationTask(this);
    }

    public static void start() {
        stop();
        getInstance();
        if (instance != null) {
            OrderNotificationTimer notifier = instance;
            // The first broadcast fires at once; later ones follow at fixed 10-second intervals.
            // Nothing is scheduled when the app context is null.
            notifier.timer.schedule(notifier.timerTask, new Date(), 10 * 1000);
        }
    }

    public static void stop() {
        if (instance != null) {
            instance.cancelTimer();
            instance = null;
        }
    }

    /**
     * Creates the instance only when the application context is available, and returns null
     * otherwise.
     */
    private synchronized static OrderNotificationTimer getInstance() {
        if (instance == null) {
            Context context = TshenbianTakeoutApp.getAppContext();
            if (context != null) {
                instance = new OrderNotificationTimer(context);
            }
        }
        return instance;
    }

    /**
     * Cancels and nulls both the timer and the task, so calling this again does nothing.
     */
    public final void cancelTimer() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }
}
