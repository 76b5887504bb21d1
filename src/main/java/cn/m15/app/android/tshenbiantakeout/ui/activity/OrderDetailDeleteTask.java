/*
 * Background task that sends a VerifyPhoneRequest of type 0 for the dialog's order with the
 * application context; the response is not read and null is returned.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.os.AsyncTask;

import cn.m15.app.android.tshenbiantakeout.TshenbianTakeoutApp;

import unnamed.VerifyPhoneData;
import unnamed.VerifyPhoneRequest;

final class OrderDetailDeleteTask extends AsyncTask {
	final OrderDetailDeleteClickListener listener;

	OrderDetailDeleteTask(OrderDetailDeleteClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		VerifyPhoneData verifyPhoneData = new VerifyPhoneData();
		verifyPhoneData.type = 0;
		// The order id is reached through the listener's dialog, whose activity field is set in
		// onCreateDialog.
		verifyPhoneData.orderId = listener.dialog.activity.orderId;
		new VerifyPhoneRequest().execute(
				TshenbianTakeoutApp.getAppContext(),
				verifyPhoneData);
		return null;
	}
}
