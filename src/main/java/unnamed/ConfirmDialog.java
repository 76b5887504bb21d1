/*
 * Two-button confirmation dialog on CommonDialogFragment. show() stores the callback and shows the
 * message, and the setup hooks label cancel and confirm and hide the middle button.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmDialog extends CommonDialogFragment implements
		View.OnClickListener {

	private DialogActionListener listener;

	public final void show(FragmentActivity activity, String message,
			DialogActionListener l) {
		listener = l;
		super.showMessage(activity, message);
	}

	@Override
	public final void setupLeftButton(Button button) {
		button.setText(R.string.cancel);
		button.setOnClickListener(this);
	}

	@Override
	public void setupMessageView(TextView textView) {
		textView.setText(R.string.open_tab_service_confim);
	}

	@Override
	public final void setupRightButton(Button button) {
		button.setText(R.string.confirm);
		button.setOnClickListener(this);
	}

	@Override
	public final void setupMiddleButton(Button button) {
		button.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes first and allows state loss, so a click after the activity saved its
		// state doesn't throw; the view id then picks onCancel or onConfirm.
		dismissAllowingStateLoss();
		switch (v.getId()) {
		case R.id.left_button:
			if (listener != null) {
				listener.onCancel(this);
			}
			break;

		case R.id.right_button:
			if (listener != null) {
				listener.onConfirm(this);
			}
			break;

		default:
			break;
		}
	}
}
