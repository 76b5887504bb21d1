/*
 * Drives the activity's progress bar from WebView load progress, hiding it at 100 and otherwise
 * showing it with the current value.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CommonWebChromeClient extends WebChromeClient {
	final CommonWebViewActivity activity;

	CommonWebChromeClient(CommonWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(final WebView view, final int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Any value below 100 makes the bar visible again, so a new page load brings it back after
		// an earlier load hid it.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(newProgress);
		}
	}

}
