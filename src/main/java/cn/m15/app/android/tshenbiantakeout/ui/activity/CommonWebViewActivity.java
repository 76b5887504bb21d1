/*
 * Shows a web page: reads a title and a link from the launching intent and configures a
 * JavaScript-enabled WebView with zoom, wide viewport and file access. It attaches chrome, page,
 * download and touch listeners, then loads the link, finishing at once when the link is empty. The
 * sliding menu stays off, and the up button acts as back.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.m15.app.android.tshenbiantakeout.R;

import com.actionbarsherlock.view.MenuItem;

import unnamed.AppLogger;

/**
 * 公用WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class CommonWebViewActivity extends BaseActivity {
	private WebView webView;
	ProgressBar progressBar;

	// 通过系统选择器打开链接
	static void openLink(CommonWebViewActivity activity, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		activity.startActivity(Intent.createChooser(intent, ""));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, which applies the flag to the sliding menu.
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview_layout);
		setBehindContentView(R.layout.tshenbian_actionbar_layout);

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);

		String title = getIntent().getStringExtra("notice_title");
		if (!TextUtils.isEmpty(title)) {
			actionBar.setTitle(title);
		}

		String link = getIntent().getStringExtra("link");
		
		webView = (WebView) findViewById(R.id.common_webview);
		
		// The progress bar is added as a child view of the WebView itself, not to the layout.
		progressBar = new ProgressBar(this);
		webView.addView(progressBar);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setLightTouchEnabled(false);
		webSettings.setNeedInitialFocus(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NORMAL);
		webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
		webSettings.setUseWideViewPort(true);
		webSettings.setAllowFileAccess(true);
		
		
		webView.setBackgroundColor(Color.WHITE);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		
		
		webView.setWebChromeClient(new CommonWebChromeClient(this));
		
		webView.setWebViewClient(new CommonWebViewClient(this));

		webView.setDownloadListener(new CommonDownloadListener(this));

		webView.setOnTouchListener(new WebViewTouchListener(this));

		webView.requestFocusFromTouch();
		
		// The listeners are attached before loading, so the first page load already reports to
		// them.
		if(TextUtils.isEmpty(link)) {
			AppLogger.warn("CommonWebView", "url is empty!!");
			finish();
		} else {
			AppLogger.info("CommonWebView", "load url is " + link);
			webView.loadUrl(link);
		}

	}

	/**
	 * Every menu item, including the up button, acts as back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

}
