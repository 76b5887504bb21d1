/*
 * A timer task that, on each run, sends the owning OrderNotificationTimer's broadcast intent
 * through that owner's context.
 */
package unnamed;

import java.util.TimerTask;

final class OrderNotificationTask extends TimerTask {
    final OrderNotificationTimer owner;

    OrderNotificationTask(OrderNotificationTimer timer) {
        this.owner = timer;
    }

    public final void run() {
        this.owner.context.sendBroadcast(this.owner.notificationIntent);
    }
}
