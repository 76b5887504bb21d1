/*
 * Redraws the side menu status for every broadcast it receives; the filter used when registering
 * it decides which actions arrive.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StatusReceiver extends BroadcastReceiver {
    final SlidingMenuFragment fragment;

    StatusReceiver(SlidingMenuFragment slidingMenuFragment) {
        fragment = slidingMenuFragment;
    }

    public final void onReceive(Context context, Intent intent) {
        fragment.refreshStatus();
    }
}
