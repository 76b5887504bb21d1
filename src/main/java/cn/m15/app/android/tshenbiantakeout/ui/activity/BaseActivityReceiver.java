/*
 * Handles three broadcast actions for a BaseActivity. A user status change shows the sent reason
 * as an error and re-broadcasts a shop status update. An order alert shows a fixed message, and a
 * dial action sets skipLock.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.m15.app.android.tshenbiantakeout.R;

import unnamed.ErrorDialogFragment;

final class BaseActivityReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	BaseActivityReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Actions are compared as exact strings; any other action falls through all branches and
		// is ignored.
		if (intent.getAction().equals("user.status.changed")) {
			final String failReason = intent.getStringExtra("content");
			ErrorDialogFragment.showError(activity, failReason);
			final Intent newIntent = new Intent("updata.shop.status");
			activity.sendBroadcast(newIntent);
		} else if (intent.getAction().equals("order.alert")) {
			ErrorDialogFragment.showError(activity,
					activity.getString(R.string.order_canceled_alert));
		} else if (intent.getAction().equals(Intent.ACTION_DIAL)) {
			activity.skipLock = true;
		}
	}

}
