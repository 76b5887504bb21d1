/*
 * Shows notices from the local notice table through loader 1 and a NoticeAdapter. Meanwhile
 * LoadNoticesTask pulls newer notices from the server into the same table. Item taps go to
 * NoticeItemClickListener, and the menu can mark every notice read. Resuming the screen also
 * clears the pending notice notification.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.widget.ListView;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.NoticeDao;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import unnamed.NoticeAdapter;

public class NoticesListActivity extends BaseActivity implements LoaderCallbacks<Cursor> {

	private ListView listView;
	NoticeAdapter noticeAdapter;
	NoticeDao database;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSlidingEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notices);
		setActionBarLayout(R.layout.tshenbian_actionbar_layout);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setTitle(getString(R.string.notices));
		listView = (ListView) findViewById(R.id.list);
		noticeAdapter = new NoticeAdapter(this);
		listView.setAdapter(noticeAdapter);
		listView.setOnItemClickListener(new NoticeItemClickListener(this));
		// Assigned before the task runs, because the task reads database for the latest notice id
		// and again to insert results.
		database = NoticeDao.getInstance();
		new LoadNoticesTask(this, this, getString(R.string.getting_notices)).execute();
		// The adapter is attached before loading starts, so onLoadFinished always has an adapter
		// to swap the cursor into.
		getSupportLoaderManager().initLoader(1, null, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_notices, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The ignore item is handled with no action, so it does not fall to the back navigation
		// below.
		case R.id.ignore:
			break;

		case R.id.mark_read_all:
			database.markAllRead();
			break;

		// Any other item, including home-up, goes back.
		default:
			onBackPressed();
			break;
		}
		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
		return NoticeDao.createLoader(this,
				NoticeAdapter.columns);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		noticeAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the cursor from the adapter when the loader resets its data.
		noticeAdapter.swapCursor(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationManager notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the notification posted under this tag with id 1002, if there is one.
		notificationManager.cancel("tshenbiantakeout_notice", 1002);
	}
}
