/*
 * Click handler for NoticeDialog's single button: it dismisses the dialog, allowing state loss,
 * then calls onConfirm on the dialog's callback if one is set.
 */
package unnamed;

import android.view.View;

final class NoticeClickListener implements View.OnClickListener {
	NoticeClickListener(NoticeDialog dialog){
		this.dialog =dialog;
	}
	final NoticeDialog dialog;

	@Override
	public final void onClick(View v) {
		this.dialog.dismissAllowingStateLoss();
		if (dialog.callback != null) {
			dialog.callback.onConfirm(dialog);
		}
	}

}
