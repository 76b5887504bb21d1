/*
 * Login screen and entry point. It sets up a custom centered title and the login form, starts a
 * config fetch and device registration, and jumps straight to MainActivity when a user is already
 * logged in. It stays on the back stack beneath MainActivity; later intents with an action can
 * finish it, clear the password or reopen the main screen. onLoggedIn resets local orders and
 * preferences after a successful login.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;

import com.actionbarsherlock.app.ActionBar;

import unnamed.PreferencesManager;
import unnamed.UserInfo;
import unnamed.UserInfoManager;

public class LoginActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		setBehindContentView(R.layout.base_actionbar);

		// 标题栏为自定义
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		LayoutInflater inflater = LayoutInflater.from(this);
		View customView = inflater.inflate(R.layout.login_custom_title, null);
		ActionBar.LayoutParams actionbarParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
		actionBar.setCustomView(customView, actionbarParam);

		usernameInput = (EditText) findViewById(R.id.login_username);
		passwordInput = (EditText) findViewById(R.id.login_password);
		messageView = (TextView) findViewById(R.id.message);

		final View loginButton = findViewById(R.id.login_button);
		loginButton.setOnClickListener(new LoginClickListener(this));

		new LoginConfigTask(this).execute();

		registerDevice();

		// 已登录则直接进入主界面
		if (UserInfoManager.getInstance().isLoggedIn(this)) {
			UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(this);

			usernameInput.setText("");
			usernameInput.append(userInfo.username);
			passwordInput.setText("******");
			navigateToMain();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			// 不是第一次登陆，则退出登录界面
			if (action.equals("finish.login.activity")) {
				finish();
			}
			// 密码验证不正确，密码框清空
			else if (action.equals("resume.login.activity")) {
				passwordInput.setText("");
			}
			// 已登录，不是第一次启动app，则跳到主界面
			else if (action.equals(Intent.ACTION_MAIN)) {
				if (UserInfoManager.getInstance().isLoggedIn(this)) {
					Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
					// The resume extra lets MainActivity skip its version check unless an update
					// is forced.
					mainIntent.putExtra("resume", true);
					startActivity(mainIntent);
				}
			}
		}
		// 已登录，返回首页，则跳到主界面
		else {
			if (UserInfoManager.getInstance().isLoggedIn(this)) {
				navigateToMain();
			}
		}
		super.onNewIntent(intent);
	}

	EditText usernameInput;
	EditText passwordInput;
	TextView messageView;

	/**
	 * Does not finish this activity, so it remains below MainActivity.
	 */
	final void navigateToMain() {
		startActivity(new Intent(this, MainActivity.class));
	}

	// 登录成功：清空本地订单与设置，保存接单状态后进入主界面
	static void onLoggedIn(LoginActivity activity, int allowReceiveOrder) {
		activity.messageView.setText("");
		activity.registerDevice();
		// Preferences must be cleared before the receive flag is written, or clear() would erase
		// it. Any nonzero allowReceiveOrder means allowed.
		OrderDao.getInstance().clearAll();
		PreferencesManager.getInstance().clear();
		PreferencesManager.getInstance().putBoolean("is_allow_receive_order", allowReceiveOrder != 0);
		activity.navigateToMain();
	}

	static void login(LoginActivity activity, String username, String password) {
		new LoginTask(activity, activity, activity.getString(R.string.login_progress), username, password).execute(new Void[0]);
	}

	/**
	 * Called from onCreate and again after a successful login.
	 */
	final void registerDevice() {
		new LoginInitTask(this, this).execute(new Void[0]);
	}

}
