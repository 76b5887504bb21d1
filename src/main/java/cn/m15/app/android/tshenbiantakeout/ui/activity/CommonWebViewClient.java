package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CommonWebViewClient extends WebViewClient {
	final CommonWebViewActivity activity;

	CommonWebViewClient(CommonWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, final String url) {
		// sms and tel links go to openLink; everything else loads in this view. Returning
		// true means the WebView never handles the url itself.
		if (url.startsWith("sms") || url.startsWith("tel")) {
			CommonWebViewActivity.openLink(activity, url);
		} else {
			view.loadUrl(url);
		}
		return true;
	}

}
