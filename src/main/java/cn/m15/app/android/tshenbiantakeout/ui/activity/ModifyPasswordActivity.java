/*
 * Lets the user change their password. Tapping the modify button checks the three trimmed inputs
 * in a fixed order and stops with a toast at the first failure. Only when all checks pass does it
 * start ModifyPasswordTask with the old and new passwords. Any menu item, including up, returns to
 * the previous screen.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.m15.app.android.tshenbiantakeout.R;

import com.actionbarsherlock.view.MenuItem;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirmPassword;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_now:
			// Inputs are trimmed, so whitespace-only text counts as empty.
			String oldPass = oldPassword.getText().toString().trim();
			String newPass = newPassword.getText().toString().trim();
			if (TextUtils.isEmpty(oldPass)) {
				showToast(getString(R.string.please_input_old_password_first));
				return;
			}
			if (TextUtils.isEmpty(newPass)) {
				showToast(getString(R.string.please_input_new_password_first));
				return;
			}
			if (TextUtils
					.isEmpty(confirmPassword.getText().toString().trim())) {
				showToast(getString(R.string.please_comfirm_password_first));
				return;
			}
			// Both new entries need at least 6 characters: "abc12" has 5 and is rejected, while
			// "abc123" passes.
			if (newPass.length() < 6
					|| confirmPassword.getText().toString().trim().length() < 6) {
				showToast(getString(R.string.password_must_long));
				return;
			}
			if (!newPass.equals(confirmPassword.getText().toString().trim())) {
				showToast(getString(R.string.inconsistent_passwords));
				// On mismatch both new-password fields are cleared, while the old password is
				// kept.
				newPassword.setText("");
				confirmPassword.setText("");
				return;
			} else {
				ModifyPasswordTask task = new ModifyPasswordTask(this, this);
				// Arguments are passed in the order old password, then new password.
				task.execute(new String[] { oldPass, newPass });
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		setActionBarLayout(R.layout.tshenbian_actionbar_layout);
		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		confirmPassword = (EditText) findViewById(R.id.confirm_password);
		findViewById(R.id.modify_now).setOnClickListener(this);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setTitle(R.string.modify_password);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}
}
