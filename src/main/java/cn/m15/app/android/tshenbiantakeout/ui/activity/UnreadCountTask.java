/*
 * Runs the notification request in the background with params[0] as its argument. On success it
 * stores any returned notices through the activity's noticeDao and posts a notification through
 * MainActivity.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import unnamed.ApiAsyncTask;
import unnamed.ApiResult;
import unnamed.GetNotificationRequest;

/**
 * Fetches notices newer than params[0]; new ones are stored and announced by a notification.
 */
final class UnreadCountTask extends ApiAsyncTask {
	final MainActivity activity;

	UnreadCountTask(MainActivity activity, FragmentActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		final Context context = (Context) contextRef.get();
		return context == null ? null : new GetNotificationRequest().execute(context.getApplicationContext(), params[0]);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		super.onPostExecute(result);
		if (resultCode == 0) {
			// On success the data is taken to be a non-null List. An empty list stores nothing and
			// raises no notification.
			List notices = (List) ((ApiResult) result).getData();
			if (notices.size() > 0) {
				activity.noticeDao.insertNotices(notices);
				MainActivity.showNoticeNotification(activity);
			}
		}
	}
}
