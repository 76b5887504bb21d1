/*
 * Closes the grab dialog and re-enables the order taps that the grab click had disabled.
 */
package unnamed;

import android.view.View;

final class GrabDialogCancelListener implements View.OnClickListener {
	final GrabDialog dialog;

	GrabDialogCancelListener(GrabDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismissAllowingStateLoss();
		dialog.adapter.clickable = true;
	}

}
