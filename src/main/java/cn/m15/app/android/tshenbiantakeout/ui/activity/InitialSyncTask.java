/*
 * Background task that clears stale orders from the local database through the OrderDao singleton.
 * It returns null and adds no post-execute step, so nothing on screen changes.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.support.v4.app.FragmentActivity;

import cn.m15.app.android.tshenbiantakeout.database.OrderDao;

import unnamed.ApiAsyncTask;

/**
 * Runs once when the main screen opens: expired and given-up orders left from earlier runs are
 * removed from the local database.
 */
final class InitialSyncTask extends ApiAsyncTask {
	final MainActivity activity;

	InitialSyncTask(MainActivity activity, FragmentActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		OrderDao.getInstance().deleteExpired();
		return null;
	}
}
