/*
 * Click handler for the logout dialog's "no" button; it only dismisses the dialog and starts no
 * logout.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.view.View;

final class LogoutCancelClickListener implements View.OnClickListener {
	final LogoutDialog dialog;

	LogoutCancelClickListener(LogoutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
