/*
 * Click handler that dismisses its dialog and starts an AppUpdateDownloadTask, on the dialog's
 * activity, with the dialog's downloadUrl.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.view.View;

import unnamed.AppUpdateDownloadTask;

final class ShopPhoneClickListener implements View.OnClickListener {
	final ErrorStateHelper dialog;

	ShopPhoneClickListener(ErrorStateHelper dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismissAllowingStateLoss();
		new AppUpdateDownloadTask(dialog.getActivity()).execute(new String[] { dialog.downloadUrl });
	}

}
