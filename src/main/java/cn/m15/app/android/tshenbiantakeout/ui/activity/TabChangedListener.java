/*
 * Logs each tab change under the "main" tag with the new tab id. It never touches the activity,
 * whose reference is only held.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.widget.TabHost;

import unnamed.AppLogger;

/**
 * FragmentTabHost switches the fragments itself; the change is only logged.
 */
final class TabChangedListener implements TabHost.OnTabChangeListener {
	final MainActivity activity;

	TabChangedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabChanged(final String tabId) {
		AppLogger.log("main", "tab changed >>> " + tabId);
	}
}
