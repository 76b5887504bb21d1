/*
 * Confirms the grab: closes the dialog, clears the new-order notification and runs the status
 * update task, which re-enables order taps once it finishes.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.m15.app.android.tshenbiantakeout.R;

final class GrabDialogConfirmListener implements View.OnClickListener {
	final GrabDialog dialog;

	GrabDialogConfirmListener(GrabDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Dismissing with state loss allowed avoids an exception when the activity has already
		// saved its state.
		dialog.dismissAllowingStateLoss();
		
		dialog.adapter.cancelNotification();
		
		UpdateOrderStatusTask task = new UpdateOrderStatusTask(dialog.adapter, (FragmentActivity)dialog.adapter.context, dialog.adapter.context.getString(R.string.grabbing_order), dialog.orderId, dialog.chronometer);
		task.execute(new String[0]);
	}

}
