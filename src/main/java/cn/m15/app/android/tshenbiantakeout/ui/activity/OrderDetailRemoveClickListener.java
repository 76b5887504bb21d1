/*
 * Click handler for the order dialog's right button. It starts an OrderDetailRemoveTask with the
 * order's phone, then dismisses the dialog.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.view.View;

final class OrderDetailRemoveClickListener implements View.OnClickListener {
	final OrderDetailDialog dialog;

	OrderDetailRemoveClickListener(OrderDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		new OrderDetailRemoveTask(this).execute(new String[] { dialog.activity.order.phone });
		dialog.dismiss();
	}

}
