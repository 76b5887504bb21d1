/*
 * Callback for a dialog's confirm and cancel buttons, each given the dialog that was clicked.
 */
package unnamed;

import android.support.v4.app.DialogFragment;

public interface DialogActionListener {
	void onConfirm(DialogFragment dialogFragment);

	void onCancel(DialogFragment dialogFragment);
}
