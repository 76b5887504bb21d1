/*
 * Click handler for the URL dialog's cancel button; it closes the dialog without failing if the
 * host's state was already saved.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
	final UrlDialogButtons dialog;

	DialogDismissClickListener(UrlDialogButtons dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismissAllowingStateLoss();
	}

}
