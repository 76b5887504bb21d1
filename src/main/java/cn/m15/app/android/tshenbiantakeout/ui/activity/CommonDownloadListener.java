/*
 * Sends every web view download out of the app: each download start, whatever its type or size,
 * passes only its URL and the owning activity to CommonWebViewActivity.openLink.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.webkit.DownloadListener;

/**
 * Downloads are handed to another app through the chooser.
 */
final class CommonDownloadListener implements DownloadListener {
	final CommonWebViewActivity activity;

	CommonDownloadListener(CommonWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		CommonWebViewActivity.openLink(activity, url);
	}
}
