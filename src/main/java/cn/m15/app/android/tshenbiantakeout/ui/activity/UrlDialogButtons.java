/*
 * Fills the CommonDialogFragment setup hooks for a URL confirmation. It supplies a message and a
 * gray cancel button that dismisses, hides the middle button and makes the right button open the
 * stored url.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.R;

import unnamed.CommonDialogFragment;

final class UrlDialogButtons extends CommonDialogFragment {
	final BaseActivity activity;
	/**
	 * Read by UrlOpenClickListener when the right button is clicked.
	 */
	final String url;

	UrlDialogButtons(BaseActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void setupRightButton(final Button rightButton) {
		rightButton.setText(R.string.i_had_downloaded);
		rightButton.setOnClickListener(new UrlOpenClickListener(this));
	}

	@Override
	public final void setupMessageView(final TextView messageView) {
		messageView.setText(R.string.dialog_msg_url_confirm);
	}

	@Override
	public final void setupMiddleButton(final Button middleButton) {
		middleButton.setVisibility(View.GONE);
	}

	@Override
	public final void setupLeftButton(final Button leftButton) {
		leftButton.setText(R.string.cancel);
		// parseColor reads the "#RRGGBB" form; this value gives a mid gray.
		leftButton.setTextColor(Color.parseColor("#979797"));
		leftButton.setOnClickListener(new DialogDismissClickListener(this));
	}

}
