/*
 * Click handler for the order dialog's middle button. It starts an OrderDetailDeleteTask and
 * dismisses the dialog without waiting for the result.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.view.View;

final class OrderDetailDeleteClickListener implements View.OnClickListener {
	final OrderDetailDialog dialog;

	OrderDetailDeleteClickListener(OrderDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		new OrderDetailDeleteTask(this).execute(new Void[0]);
		dialog.dismiss();
	}

}
