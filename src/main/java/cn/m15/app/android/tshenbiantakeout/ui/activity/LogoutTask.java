/*
 * Logs out in the background through LogoutRequest. When the result code is zero, it clears stored
 * user and shop status, cancels all notifications and stops RepeatAlarm. It then starts
 * LoginActivity with the "resume.login.activity" action.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import unnamed.ApiResult;
import unnamed.ApiTaskWithProgress;
import unnamed.LogoutRequest;
import unnamed.RepeatAlarm;
import unnamed.ShopStatusManager;
import unnamed.UserInfoManager;

final class LogoutTask extends ApiTaskWithProgress {
	public LogoutTask(final FragmentActivity context) {
		super(context);
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		// A released context skips the request and hands null to onPostExecute.
		return contextRef.get() == null ? null : new LogoutRequest().execute(
				(Context) contextRef.get(), null);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final ApiResult apiResult = (ApiResult) result;
		// Held here, so the activity that super found live stays reachable for the whole method.
		final FragmentActivity activity = (FragmentActivity) contextRef.get();
		super.onPostExecute(apiResult);
		// Local data is cleared only after the request succeeds; on any other code nothing local
		// changes and no screen is started.
		if (resultCode == 0) {
			UserInfoManager.getInstance().clearUserInfo(activity);
			ShopStatusManager.getInstance().clearShopStatus(activity);

			final NotificationManager notiManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notiManager.cancelAll();
			RepeatAlarm.stop();
			final Intent intent = new Intent(activity,
					LoginActivity.class);
			intent.setAction("resume.login.activity");
			activity.startActivity(intent);
		}
	}
}
