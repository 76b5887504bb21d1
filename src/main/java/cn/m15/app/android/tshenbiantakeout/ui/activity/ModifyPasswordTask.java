/*
 * Sends a password change through a task that shows progress, and closes ModifyPasswordActivity
 * once the request succeeds. The two strings from the caller are packed into a PasswordChange,
 * which is sent with the activity context.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import unnamed.ApiTaskWithProgress;
import unnamed.ChangePasswordRequest;
import unnamed.PasswordChange;

/**
 * params[0] is the old password and params[1] the new one; on success the screen closes.
 */
final class ModifyPasswordTask extends ApiTaskWithProgress {
	final ModifyPasswordActivity activity;

	ModifyPasswordTask(ModifyPasswordActivity activity, FragmentActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		// params must be a String[] with at least two elements; any other input fails on the cast
		// or the index.
		final String[] passwords = (String[]) params;
		final PasswordChange change = new PasswordChange();
		change.oldPassword = passwords[0];
		change.newPassword = passwords[1];
		final Context context = (Context) contextRef.get();
		return context == null ? null : new ChangePasswordRequest().execute(context, change);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute(result);
		// Only success closes the screen; on any other code the activity stays open so the user
		// can try again.
		if (resultCode == 0) {
			activity.finish();
		}
	}
}
