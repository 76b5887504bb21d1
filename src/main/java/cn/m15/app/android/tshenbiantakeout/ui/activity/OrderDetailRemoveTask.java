/*
 * Sends a type 1 VerifyPhoneRequest for the dialog's order. When the response carries data, it
 * marks the passed phone as checked in OrderDao and has the activity reload its order information.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.os.AsyncTask;

import cn.m15.app.android.tshenbiantakeout.TshenbianTakeoutApp;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;

import unnamed.ApiResult;
import unnamed.VerifyPhoneData;
import unnamed.VerifyPhoneRequest;

final class OrderDetailRemoveTask extends AsyncTask {
	final OrderDetailRemoveClickListener listener;

	OrderDetailRemoveTask(OrderDetailRemoveClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// params holds a single string, the order's phone number, supplied by the click listener.
		String[] phones = (String[]) params;
		VerifyPhoneData verifyPhoneData = new VerifyPhoneData();
		verifyPhoneData.type = 1;
		verifyPhoneData.orderId = listener.dialog.activity.orderId;
		ApiResult result = new VerifyPhoneRequest().execute(
				TshenbianTakeoutApp.getAppContext(), verifyPhoneData);
		if (result.getData() != null) {
			OrderDao.getInstance().markChecked(phones[0]);
			listener.dialog.activity.getOrderInformation();
		}
		return null;
	}

}
