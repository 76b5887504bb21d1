/*
 * Click handler for the order dialog's cancel button; it closes the dialog and starts no task.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.view.View;

final class OrderDetailDismissListener implements View.OnClickListener {
	final OrderDetailDialog dialog;

	OrderDetailDismissListener(OrderDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
