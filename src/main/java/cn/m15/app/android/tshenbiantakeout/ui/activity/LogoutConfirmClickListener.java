/*
 * Click handler for the logout dialog's "yes" button. It starts a LogoutTask on the dialog's
 * activity, then dismisses the dialog.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.view.View;

final class LogoutConfirmClickListener implements View.OnClickListener {
	final LogoutDialog dialog;

	LogoutConfirmClickListener(LogoutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		new LogoutTask(dialog.getActivity()).execute(new Void[0]);
		dialog.dismiss();
	}

}
