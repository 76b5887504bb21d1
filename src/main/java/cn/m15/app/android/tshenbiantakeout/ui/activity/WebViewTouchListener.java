/*
 * Gives the touched view focus through touch when it does not already have focus.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.view.MotionEvent;
import android.view.View;

final class WebViewTouchListener implements View.OnTouchListener {
	final CommonWebViewActivity activity;

	WebViewTouchListener(CommonWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (!v.hasFocus()) {
			v.clearFocus();
			v.requestFocusFromTouch();
		}
		// Returning false leaves the event to the view's own handling, such as scrolling and taps.
		return false;
	}

}
