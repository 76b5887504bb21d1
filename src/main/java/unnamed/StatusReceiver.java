package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Calls refreshStatus on its menu fragment for each broadcast it is registered for.
 */
final class StatusReceiver extends BroadcastReceiver {
    final SlidingMenuFragment fragment;

    private StatusReceiver(SlidingMenuFragment slidingMenuFragment) {
        fragment = slidingMenuFragment;
    }

    StatusReceiver(SlidingMenuFragment slidingMenuFragment, byte b) {
        this(slidingMenuFragment);
    }

    public final void onReceive(Context context, Intent intent) {
        fragment.refreshStatus();
    }
}
