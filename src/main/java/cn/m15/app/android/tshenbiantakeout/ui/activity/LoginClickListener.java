package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.text.TextUtils;
import android.view.View;

import cn.m15.app.android.tshenbiantakeout.R;

final class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Both fields are trimmed. A blank username is reported before a blank password, and
		// login runs only when both are present.
		String username = activity.usernameInput.getText().toString().trim();
		String password = activity.passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			activity.showToast(activity
					.getString(R.string.username_required_alert));
		} else if (TextUtils.isEmpty(password)) {
			activity.showToast(activity
					.getString(R.string.password_required_alert));
		} else {
			LoginActivity.login(activity, username, password);
		}
	}

}
