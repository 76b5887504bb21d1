/*
 * Handles taps in the notice list. It reads the tapped row's cursor from the activity's adapter,
 * marks that notice read in the activity's database, then opens CommonWebViewActivity with the
 * link and title as extras.
 */
package cn.m15.app.android.tshenbiantakeout.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the tapped notice read and opens its link with its title; columns follow
 * NoticeAdapter.columns (0 notice_id, 1 title, 3 link).
 */
final class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	final NoticesListActivity activity;

	NoticeItemClickListener(NoticesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) activity.noticeAdapter.getItem(position);
		// When there is no cursor for the position, nothing is marked and nothing is opened.
		if (cursor != null) {
			activity.database.markReadById(cursor.getInt(0));
			Intent intent = new Intent(activity, CommonWebViewActivity.class);
			intent.putExtra("link", cursor.getString(3));
			intent.putExtra("notice_title", cursor.getString(1));
			activity.startActivity(intent);
		}
	}
}
