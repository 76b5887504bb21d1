/*
 * Submits a report for an order in the background. When the result code is zero, it marks the
 * order as reported, sets RESULT_OK with the launching intent and finishes the activity.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import unnamed.ApiResult;
import unnamed.ApiTaskWithProgress;
import unnamed.ReportOrderData;
import unnamed.ReportOrderRequest;

final class ReportSubmitTask extends ApiTaskWithProgress {
	final ReportSubmitClickListener listener;

	ReportSubmitTask(final ReportSubmitClickListener listener,
			final FragmentActivity context) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		// params carries the order id as a string, then the reason, then the trimmed description.
		final String[] reportInfo = (String[]) params;
		final ReportOrderRequest request = new ReportOrderRequest();
		final ReportOrderData reportOrderData = new ReportOrderData();
		// parseInt turns "42" back into 42, and "-1" parses too; a non-numeric string throws
		// NumberFormatException.
		reportOrderData.orderId = Integer.parseInt(reportInfo[0]);
		reportOrderData.reason = reportInfo[1];
		reportOrderData.reasonDetail = reportInfo[2];
		return request.execute((Context) contextRef.get(), reportOrderData);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final ApiResult apiResult = (ApiResult) result;
		super.onPostExecute(apiResult);
		if (resultCode == 0) {
			listener.activity.orderDao.markReported(listener.orderId);
			((FragmentActivity) contextRef.get()).setResult(Activity.RESULT_OK,
					listener.activity.getIntent());
			((FragmentActivity) contextRef.get()).finish();
		}
	}

}
