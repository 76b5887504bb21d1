/*
 * Checks the report form and submits it. With the first spinner entry selected, or the third entry
 * with a blank description, it shows a toast. Otherwise it starts ReportSubmitTask.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.text.TextUtils;
import android.view.View;

import cn.m15.app.android.tshenbiantakeout.R;

final class ReportSubmitClickListener implements View.OnClickListener {
	final ReportActivity activity;
	final int orderId;

	ReportSubmitClickListener(ReportActivity activity) {
		this.activity = activity;
		// Read once from the "order_id" extra, with -1 when the extra is absent.
		orderId = activity.getIntent().getIntExtra("order_id", -1);
	}

	@Override
	public final void onClick(View v) {
		if (activity.reasonSpinner.getSelectedItemPosition() == 0) {
			activity.showToast("请选择一个投诉原因!");
		} else if (activity.reasonSpinner.getSelectedItemPosition() == 2
				&& TextUtils.isEmpty(activity.descriptionInput.getText().toString()
						.trim())) {
			activity.showToast(activity.getString(R.string.report_info_hint));
		} else {
			// The order id travels as a string, so 42 becomes "42" and is parsed back in the task.
			new ReportSubmitTask(this, activity).execute(new String[] { "" + orderId,
					ReportActivity.getSelectedReason(activity), activity.descriptionInput.getText()
							.toString().trim() });
		}
	}

}
