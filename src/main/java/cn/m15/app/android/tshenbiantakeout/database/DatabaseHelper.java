/*
 * Creates and versions the SQLite file tshenbiantakeout.db that DataProvider reads and writes.
 * SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored version is lower
 * than 4; the upgrade drops both tables and rebuilds them, so any upgrade discards stored orders
 * and notices. Column names come from Order.Columns and Notice.Columns, the same constants used by
 * the provider's projection maps and by the DAOs.
 */
package cn.m15.app.android.tshenbiantakeout.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import unnamed.AppLogger;

final class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising the version 4 makes existing installs run onUpgrade and therefore lose their data.
	 */
	public DatabaseHelper(Context context) {
		super(context, "tshenbiantakeout.db", null,
				4);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		StringBuilder sqlStr = new StringBuilder();
		sqlStr.append("CREATE TABLE orders (");
		// INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so it is the id returned by
		// insert and used in orders/# URIs.
		sqlStr.append(Order.Columns._ID + " INTEGER PRIMARY KEY,");
		// order_id is NOT NULL with default 0 but carries no uniqueness constraint.
		sqlStr.append(Order.Columns.ORDER_ID
				+ " INTEGER NOT NULL DEFAULT 0,");
		sqlStr.append(Order.Columns.NICK + " TEXT,");
		sqlStr.append(Order.Columns.PHONE + " TEXT,");
		sqlStr.append(Order.Columns.ADDRESS + " TEXT,");
		// SQLite accepts type names such as INTEGER UNSIGNED and DOUBLE UNSIGNED and gives them
		// INTEGER and REAL affinity; UNSIGNED does not reject negative values.
		sqlStr.append(Order.Columns.ORDER_COUNT
				+ " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.SUCCESS_ORDER_COUNT
				+ " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.MARK + " TEXT,");
		sqlStr.append(Order.Columns.SOUND_URL + " TEXT,");
		sqlStr.append(Order.Columns.TOTAL_PRICE
				+ " DOUBLE  UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.TOTAL_COUNT
				+ " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.TIPS + " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.DISTANCE
				+ " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.CREATED + " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.QIANG_TIME
				+ " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.QIANG_TIME_END
				+ " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.GRAB_TIME
				+ " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.DELIVER_TIME
				+ " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.DELIVER_END_TIME
				+ " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.STATUS + " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.REPORT
				+ " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.ITEMS + " TEXT,");
		sqlStr.append(Order.Columns.REPORT_REASON + " TEXT,");
		sqlStr.append(Order.Columns.REPORT_DETAIL_REASON + " TEXT,");
		sqlStr.append(Order.Columns.IS_DETAIL
				+ " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.CHECKED + " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Order.Columns.COUPON_DISCOUNT
				+ " DOUBLE UNSIGNED DEFAULT 0 );");
		db.execSQL(sqlStr.toString());

		sqlStr = new StringBuilder();
		sqlStr.append("CREATE TABLE notice (");
		sqlStr.append(Notice.Columns._ID + " INTEGER PRIMARY KEY,");
		sqlStr.append(Notice.Columns.NOTICE_ID
				+ " INTEGER NOT NULL DEFAULT 0,");
		sqlStr.append(Notice.Columns.TITLE + " TEXT,");
		sqlStr.append(Notice.Columns.LINK + " TEXT,");
		sqlStr.append(Notice.Columns.CREATED + " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Notice.Columns.IS_READED
				+ " INTEGER UNSIGNED DEFAULT 0,");
		sqlStr.append(Notice.Columns.USER_ID + " INTEGER UNSIGNED DEFAULT 0 );");
		db.execSQL(sqlStr.toString());

		// This index serves the provider's default order_id DESC sort and lookups by server id;
		// the notice table gets no index besides its primary key.
		db.execSQL("CREATE INDEX idx_order_id ON orders(order_id);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		AppLogger.warn("DataProvider",
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// IF EXISTS lets the upgrade run when a table is absent. Dropping a table also drops its
		// index, and onCreate recreates both.
		db.execSQL("DROP TABLE IF EXISTS orders");
		db.execSQL("DROP TABLE IF EXISTS notice");
		onCreate(db);
	}
}
