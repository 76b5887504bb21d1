/*
 * Reacts to the receive-order switch in MainActivity. The click has already toggled the switch, so
 * isChecked gives the new state.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.view.View;

import cn.m15.app.android.tshenbiantakeout.R;

import unnamed.ConfirmDialog;

/**
 * Switching on takes effect at once; switching off asks first, and the activity's dialog callbacks
 * finish or undo it.
 */
final class ReceiveSwitchClickListener implements View.OnClickListener {
	final MainActivity activity;

	ReceiveSwitchClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (activity.receiveSwitch.isChecked()) {
			activity.setReceiveOrder(true);
		} else {
			// The activity is passed as the dialog's callback. Until it answers, the switch stays
			// unchecked.
			new ConfirmDialog().show(activity, activity.getString(R.string.close_receive_order), activity);
		}
	}
}
