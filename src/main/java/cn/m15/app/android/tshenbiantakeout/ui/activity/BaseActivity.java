/*
 * Base activity that gives its subclasses shared lifecycle setup: the sliding menu flag and action
 * bar in onCreate, a status broadcast receiver registered only between onResume and onPause, and a
 * call-state listener active from onCreate to onDestroy. onStart asks HandleActionReceiver to hide
 * the uncompleted-order notice. onStop asks it to show the notice when the app has gone to the
 * background, unless skipLock was set. checkVersion compares a server VersionInfo against a fixed
 * version string and opens a forced or an optional update dialog.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.TshenbianTakeoutApp;
import cn.m15.app.android.tshenbiantakeout.receiver.HandleActionReceiver;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import unnamed.ApiResult;
import unnamed.CommonDialogFragment;
import unnamed.VersionInfo;

/**
 * BaseActivity of Application.
 * */
public class BaseActivity extends SlidingFragmentActivity {

	protected ActionBar actionBar;

	private boolean slidingEnabled = false;
	private BaseActivityReceiver statusReceiver;
	private IntentFilter statusFilter;
	private BaseActivityPhoneStateListener phoneListener;
	
	/**
	 * Other code sets this to keep the next onStop from showing the notice. onStart resets it, so
	 * it covers a single stop only.
	 */
	boolean skipLock = false;

	/**
	 * Subclasses must call this before super.onCreate, which reads the flag once to configure the
	 * sliding menu.
	 */
	protected final void setSlidingEnabled(boolean enable) {
		this.slidingEnabled = enable;
	}

	// 设置侧边栏（behind view）布局
	protected final void setActionBarLayout(int layoutId) {
		setBehindContentView(layoutId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSlidingMenu().setSlidingEnabled(slidingEnabled);

		// 标题栏
		actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);

		// 状态广播
		statusReceiver = new BaseActivityReceiver(this);
		statusFilter = new IntentFilter();
		statusFilter.addAction("user.status.changed");
		statusFilter.addAction("order.alert");
		statusFilter.addAction("android.intent.action.DIAL");
		
		// 通话状态监听
		TelephonyManager tm = (TelephonyManager)this.getSystemService(Service.TELEPHONY_SERVICE);
		phoneListener = new BaseActivityPhoneStateListener(this);
		tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	protected void onDestroy() {
		// 取消通话状态监听
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(statusReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		registerReceiver(statusReceiver, statusFilter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		skipLock = false;
		sendUncompleteNotice(false);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		boolean isBackground = ((TshenbianTakeoutApp) getApplication()).isAppInBackground();
		if(isBackground && !skipLock) {
			sendUncompleteNotice(true);
		}
	}

	protected final void sendUncompleteNotice(boolean isShow) {
		Intent orderAlertIntent = new Intent("cn.m15.android.order.action.UNCOMPLETE_NOTICE");
		orderAlertIntent.putExtra("isShow", isShow);
		orderAlertIntent.setClass(BaseActivity.this, HandleActionReceiver.class);
		sendBroadcast(orderAlertIntent);
	}
	
	public final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	// 按段比较版本号，数字段按数值比较（1.10.0 新于 1.2.1）
	private static int compareVersion(String a, String b) {
		// Missing segments count as 0, and the 1–9 digit limit keeps parseInt within int range.
		// E.g. 1.2.1 vs 1.10: 1 equals 1, then 2 − 10 = −8, so the result is negative. For 1.2.1
		// vs 1.2, the third pair is 1 vs 0, giving 1. Non-numeric pairs such as 1b vs 1a compare
		// case-insensitively.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < x.length || i < y.length; i++) {
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			int d = p.matches("\\d{1,9}") && q.matches("\\d{1,9}")
					? Integer.parseInt(p) - Integer.parseInt(q) : p.compareToIgnoreCase(q);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	public final void checkVersion(ApiResult result) {
		VersionInfo vi = (VersionInfo) result.getData();
		// 有新版本
		if (!(TextUtils.isEmpty(vi.version)) && compareVersion("1.2.1", vi.version) < 0) {
			// 强制更新，不可关闭
			if (vi.forceUpdate == 1) {
				// The forced dialog is made non-cancelable. The optional one shows vi.log with the
				// url.
				CommonDialogFragment forceUpdateDialog = new ErrorStateHelper(this, vi.url);
				String message = getString(R.string.Tshenbianalife_new_version_force_fmt, vi.log);
				forceUpdateDialog.setCancelable(false);
				forceUpdateDialog.showMessage(this, message);
			} else {
				UrlDialogButtons urlDialogButtons = new UrlDialogButtons(this, vi.url);
				urlDialogButtons.showMessage(this, vi.log);
			}
		}
	}
	
}
