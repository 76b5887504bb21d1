/*
 * Holds the notice table's column names in Columns, which also inherits _id from BaseColumns, plus
 * a plain record of one notice as NoticeDao.insertNotices reads it. The record has no user id;
 * NoticeDao stamps the current user's id when inserting.
 */
package cn.m15.app.android.tshenbiantakeout.database;

import android.provider.BaseColumns;

public final class Notice {

	public static final class Columns implements BaseColumns {
		public static final String NOTICE_ID = "notice_id";

		public static final String TITLE = "title";

		public static final String LINK = "link";

		public static final String IS_READED = "is_readed";
		
		public static final String CREATED = "created";
		
		public static final String USER_ID = "user_id";
	}

	public int noticeId;

	public String title;
	
	public String link;
	
	public int isReaded;
	
	public int created;
}
