/*
 * Data access for the notice table, scoped to the user that UserInfoManager returns for the
 * current context. Loaders, read marking and the latest-id lookup filter on that user's id, and
 * bulk insert stamps it on each row. One lazily created instance is shared through getInstance,
 * and every call reaches DataProvider's notice branch through NoticeUris.NOTICE_URI.
 */
package cn.m15.app.android.tshenbiantakeout.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import java.util.List;

import unnamed.UserInfoManager;

public final class NoticeDao extends BaseDao {

	private static NoticeDao instance;

	/**
	 * 根据当前登录用户获取消息通知游标加载器
	 */
	public static CursorLoader createLoader(Context context,
			String[] projection) {
		String selection = Notice.Columns.USER_ID + " = ?";
		String[] selectionArgs = new String[] { String.valueOf(UserInfoManager.getInstance().getUserInfo(context).userId) };
		// A null sort order makes the provider sort by notice_id descending.
		String sortOrder = null;
		return new CursorLoader(context, NoticeUris.NOTICE_URI, projection,
				selection, selectionArgs, sortOrder);
	}

	/**
	 * synchronized ensures that concurrent first calls share one instance.
	 */
	public static synchronized NoticeDao getInstance() {
		if (instance == null) {
			instance = new NoticeDao();
		}
		return instance;
	}

	private NoticeDao() {
	}

	/**
	 * 根据提供的id标记对应消息通知为已读
	 */
	public final int markReadById(int noticeId) {
		ContentValues values = new ContentValues();
		values.put(Notice.Columns.IS_READED, 1);
		StringBuilder where = new StringBuilder();
		where.append(Notice.Columns.NOTICE_ID).append(" = ?");
		where.append(" and ").append(Notice.Columns.USER_ID).append(" = ?");
		// Returns the number of rows changed. The result is 0 when the id does not exist for this
		// user, and then the provider sends no change notification.
		return this.update(values, where.toString(), new String[] {
				String.valueOf(noticeId), String.valueOf(UserInfoManager.getInstance().getUserInfo(getContext()).userId) });
	}

	/**
	 * 批量插入消息通知
	 */
	public final int insertNotices(List notices) {
		// The user id is read once and put on every row, since Notice objects carry none.
		int userId = UserInfoManager.getInstance().getUserInfo(getContext()).userId;
		int i = 0;
		ContentValues[] values = new ContentValues[notices.size()];
		// i and k advance together, so values[i] always holds the row for notices.get(k). An empty
		// list gives an empty array, which the provider commits as a no-op returning 0.
		for (int j = notices.size(), k = 0; k < j; i++, k++) {
			Notice n = (Notice) notices.get(k);
			ContentValues v = new ContentValues();
			v.put(Notice.Columns.NOTICE_ID, n.noticeId);
			v.put(Notice.Columns.TITLE, n.title);
			v.put(Notice.Columns.CREATED, n.created);
			v.put(Notice.Columns.LINK, n.link);
			v.put(Notice.Columns.IS_READED, n.isReaded);
			v.put(Notice.Columns.USER_ID, userId);
			values[i] = v;
		}
		// Returns the provider's count, which equals notices.size() when the transaction succeeds.
		return this.bulkInsert(values);
	}

	@Override
	protected final Uri getContentUri() {
		return NoticeUris.NOTICE_URI;
	}

	/**
	 * 标记所有消息为已读
	 */
	public final int markAllRead() {
		ContentValues values = new ContentValues();
		values.put(Notice.Columns.IS_READED, 1);
		StringBuilder where = new StringBuilder();
		where.append(Notice.Columns.USER_ID).append(" = ?");
		return this.update(values, where.toString(), new String[] { String.valueOf(UserInfoManager.getInstance().getUserInfo(getContext()).userId) });
	}

	/**
	 * 返回当前用户消息通知查询结果首行的notice_id（默认按notice_id降序），无结果时为0
	 */
	public final int getLatestNoticeId() {
		int result = 0;
		String[] projection = new String[] { Notice.Columns.NOTICE_ID };
		StringBuilder selection = new StringBuilder();
		selection.append(Notice.Columns.USER_ID).append(" = ?");
		StringBuilder selectionArgs = new StringBuilder();
		// append(int) formats the user id as text, for example 42 becomes "42", which is the
		// single bound argument.
		selectionArgs.append(UserInfoManager.getInstance().getUserInfo(getContext()).userId);
		Cursor cursor = this.query(projection, selection.toString(), new String[] { selectionArgs.toString() });
		if (cursor != null) {
			try {
				// moveToFirst is false on an empty cursor, leaving result at 0, and the finally
				// block closes the cursor either way.
				if (cursor.moveToFirst()) {
					result = cursor.getInt(0);
				}
			} finally {
				cursor.close();
			}
		}
		return result;
	}
}
