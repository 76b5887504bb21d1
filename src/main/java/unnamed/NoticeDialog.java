/*
 * One-button notice dialog: both side buttons are hidden, the message is a fixed string resource,
 * and the middle OK button reports through callback.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class NoticeDialog extends CommonDialogFragment {

	/**
	 * May be null; OK then only dismisses.
	 */
	DialogCallback callback;

	@Override
	public final void setupLeftButton(Button button) {
		button.setVisibility(View.GONE);
	}

	@Override
	public void setupMessageView(TextView textView) {
		textView.setText(R.string.open_tab_service_confim);
	}

	@Override
	public final void setupRightButton(Button button) {
		button.setVisibility(View.GONE);
	}

	@Override
	public final void setupMiddleButton(Button button) {
		button.setText(R.string.notice_dialog_ok);
		button.setOnClickListener(new NoticeClickListener(this));
	}
}
