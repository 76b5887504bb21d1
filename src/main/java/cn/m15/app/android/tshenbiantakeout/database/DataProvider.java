/*
 * Content provider over the SQLite database opened by DatabaseHelper, exposing an orders
 * collection, single orders by row id, and a notice collection. Each operation matches the URI to
 * one of three codes and picks the table from it. For the single-order form it also adds an _id
 * condition taken from the last path segment, and unknown URIs throw
 * UnsupportedOperationException. Queries go through SQLiteQueryBuilder with a projection map per
 * table and, by default, sort descending by the table's server id. Returned cursors watch the
 * request URI, which the write methods notify after changing data.
 */
package cn.m15.app.android.tshenbiantakeout.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.AppLogger;

public class DataProvider extends ContentProvider {

	private static final UriMatcher URI_MATCHER;
	/**
	 * Each map sends an allowed column to itself. SQLiteQueryBuilder rejects a requested plain
	 * column that is missing from the map, and a null projection selects every mapped column, so a
	 * new column must be added both here and in DatabaseHelper.
	 */
	private static final HashMap ORDER_PROJECTION_MAP;
	private static final HashMap NOTICE_PROJECTION_MAP;

	/**
	 * Match codes returned by URI_MATCHER; they only need to be distinct.
	 */
	private static final int ORDERS = 0x0001;
	private static final int ORDERS_ID = 0x0002;
	private static final int NOTICE = 0x0004;

	static {
		// -1 is UriMatcher.NO_MATCH, so unknown URIs reach the default branches. "orders/#"
		// matches only a numeric last segment, which the ORDERS_ID branches take as the _id.
		URI_MATCHER = new UriMatcher(-1);
		URI_MATCHER.addURI("cn.m15.app.android.tshenbiantakeout.provider",
				"orders", ORDERS);
		URI_MATCHER.addURI("cn.m15.app.android.tshenbiantakeout.provider",
				"orders/#", ORDERS_ID);
		URI_MATCHER.addURI("cn.m15.app.android.tshenbiantakeout.provider",
				"notice", NOTICE);

		ORDER_PROJECTION_MAP = new HashMap();
		ORDER_PROJECTION_MAP.put(Order.Columns._ID, Order.Columns._ID);
		ORDER_PROJECTION_MAP.put(Order.Columns.ORDER_ID, Order.Columns.ORDER_ID);
		ORDER_PROJECTION_MAP.put(Order.Columns.NICK, Order.Columns.NICK);
		ORDER_PROJECTION_MAP.put(Order.Columns.PHONE, Order.Columns.PHONE);
		ORDER_PROJECTION_MAP.put(Order.Columns.ADDRESS, Order.Columns.ADDRESS);
		ORDER_PROJECTION_MAP.put(Order.Columns.ORDER_COUNT,
				Order.Columns.ORDER_COUNT);
		ORDER_PROJECTION_MAP.put(Order.Columns.SUCCESS_ORDER_COUNT,
				Order.Columns.SUCCESS_ORDER_COUNT);
		ORDER_PROJECTION_MAP.put(Order.Columns.MARK, Order.Columns.MARK);
		ORDER_PROJECTION_MAP.put(Order.Columns.SOUND_URL,
				Order.Columns.SOUND_URL);
		ORDER_PROJECTION_MAP.put(Order.Columns.TOTAL_PRICE,
				Order.Columns.TOTAL_PRICE);
		ORDER_PROJECTION_MAP.put(Order.Columns.TOTAL_COUNT,
				Order.Columns.TOTAL_COUNT);
		ORDER_PROJECTION_MAP.put(Order.Columns.TIPS, Order.Columns.TIPS);
		ORDER_PROJECTION_MAP.put(Order.Columns.DISTANCE,
				Order.Columns.DISTANCE);
		ORDER_PROJECTION_MAP.put(Order.Columns.CREATED, Order.Columns.CREATED);
		ORDER_PROJECTION_MAP.put(Order.Columns.QIANG_TIME,
				Order.Columns.QIANG_TIME);
		ORDER_PROJECTION_MAP.put(Order.Columns.QIANG_TIME_END,
				Order.Columns.QIANG_TIME_END);
		ORDER_PROJECTION_MAP.put(Order.Columns.GRAB_TIME,
				Order.Columns.GRAB_TIME);
		ORDER_PROJECTION_MAP.put(Order.Columns.DELIVER_TIME,
				Order.Columns.DELIVER_TIME);
		ORDER_PROJECTION_MAP.put(Order.Columns.DELIVER_END_TIME,
				Order.Columns.DELIVER_END_TIME);
		ORDER_PROJECTION_MAP.put(Order.Columns.STATUS, Order.Columns.STATUS);
		ORDER_PROJECTION_MAP.put(Order.Columns.REPORT,
				Order.Columns.REPORT);
		ORDER_PROJECTION_MAP.put(Order.Columns.REPORT_REASON,
				Order.Columns.REPORT_REASON);
		ORDER_PROJECTION_MAP.put(Order.Columns.REPORT_DETAIL_REASON,
				Order.Columns.REPORT_DETAIL_REASON);
		ORDER_PROJECTION_MAP.put(Order.Columns.ITEMS, Order.Columns.ITEMS);
		ORDER_PROJECTION_MAP.put(Order.Columns.IS_DETAIL,
				Order.Columns.IS_DETAIL);
		ORDER_PROJECTION_MAP.put(Order.Columns.CHECKED, Order.Columns.CHECKED);
		ORDER_PROJECTION_MAP.put(Order.Columns.COUPON_DISCOUNT,
				Order.Columns.COUPON_DISCOUNT);

		NOTICE_PROJECTION_MAP = new HashMap();
		NOTICE_PROJECTION_MAP.put(Notice.Columns._ID, Notice.Columns._ID);
		NOTICE_PROJECTION_MAP.put(Notice.Columns.NOTICE_ID,
				Notice.Columns.NOTICE_ID);
		NOTICE_PROJECTION_MAP.put(Notice.Columns.TITLE, Notice.Columns.TITLE);
		NOTICE_PROJECTION_MAP.put(Notice.Columns.LINK, Notice.Columns.LINK);
		NOTICE_PROJECTION_MAP.put(Notice.Columns.CREATED,
				Notice.Columns.CREATED);
		NOTICE_PROJECTION_MAP.put(Notice.Columns.IS_READED,
				Notice.Columns.IS_READED);
		NOTICE_PROJECTION_MAP.put(Notice.Columns.USER_ID,
				Notice.Columns.USER_ID);
	}

	/**
	 * Created in onCreate; the database file itself is opened by the first getWritableDatabase or
	 * getReadableDatabase call.
	 */
	private DatabaseHelper dbHelper;

	/**
	 * Inserts every row in one transaction, skipping rows that hit a constraint conflict, and
	 * treats ORDERS_ID the same as the plain orders table. An empty array commits nothing,
	 * notifies, and returns 0.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		AppLogger.debug("DataProvider",
				"when bulkInsert, db is " + dbHelper.toString());
		String tableName;
		switch (URI_MATCHER.match(uri)) {
		case ORDERS:
		case ORDERS_ID:
			tableName = "orders";
			break;
		case NOTICE:
			tableName = "notice";
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				db.insertWithOnConflict(tableName, null, value,
						SQLiteDatabase.CONFLICT_IGNORE);
			}
			db.setTransactionSuccessful();
			getContext().getContentResolver().notifyChange(uri, null);
			// Returns values.length even when conflicting rows were skipped, so the count is the
			// number of rows attempted.
			return values.length;
		} catch (Exception e) {
			AppLogger.error("DataProvider", e.getMessage());
		} finally {
			db.endTransaction();
		}
		// Reached only after an exception was logged. The inserts are rolled back unless
		// setTransactionSuccessful had already run, and the caller always gets SQLException.
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		AppLogger.debug("DataProvider",
				"when delete, db is " + dbHelper.toString());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName;
		int count;
		switch (URI_MATCHER.match(uri)) {
		case ORDERS:
			tableName = "orders";
			// A null selection deletes every row of the table.
			count = db.delete(tableName, selection,
					selectionArgs);
			break;
		case ORDERS_ID:
			tableName = "orders";
			// The numeric id is inlined as text and the caller's selection is wrapped in
			// parentheses, so its OR clauses cannot escape the id condition; orders/7 with "status
			// = ?" yields "_id = 7 AND ( status = ?)".
			StringBuilder andWhere = new StringBuilder();
			andWhere.append(Order.Columns._ID).append(" = ")
					.append(uri.getLastPathSegment());
			if (!TextUtils.isEmpty(selection)) {
				andWhere.append(" AND ( ").append(selection).append(")");
			}
			count = db.delete(tableName, andWhere.toString(),
					selectionArgs);
			break;
		case NOTICE:
			tableName = "notice";
			count = db.delete(tableName, selection,
					selectionArgs);
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		// Notifies even when nothing was deleted, whereas update notifies only on a positive
		// count.
		getContext().getContentResolver().notifyChange(uri, null);
		AppLogger.debug("DataProvider", "Delete table " + tableName
				+ "'s data " + count);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (URI_MATCHER.match(uri)) {
		case ORDERS:
			type = "vnd.android.cursor.dir/vnd.cn.m15.app.android.tshenbiantakeout.provider.order";
			break;
		case ORDERS_ID:
			type = "vnd.android.cursor.item/vnd.cn.m15.app.android.tshenbiantakeout.provider.order";
			break;
		case NOTICE:
			type = "vnd.android.cursor.dir/vnd.cn.m15.app.android.tshenbiantakeout.provider.notice";
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		if (initialValues == null) {
			throw new IllegalArgumentException(
					"Content values can not be empty");
		}

		String tableName;
		String errorMessage = "";
		Uri tableUri = null;
		switch (URI_MATCHER.match(uri)) {
		case ORDERS:
			tableName = "orders";
			// Required-id checks only record a message and throw after the switch. They test key
			// presence, so a key that is present with a null value passes.
			if (!initialValues.containsKey(Order.Columns.ORDER_ID)) {
				errorMessage = "order_id in order table can't be empty.";
			}
			tableUri = OrderUris.ORDERS_URI;
			break;
		case ORDERS_ID:
			tableName = "orders";
			if (!initialValues.containsKey(Order.Columns.ORDER_ID)) {
				errorMessage = "order_id in order table can't be empty.";
			}
			// Both order forms return a URI built from ORDERS_URI, so inserting through orders/5
			// yields orders/<new row id>, not orders/5.
			tableUri = OrderUris.ORDERS_URI;
			break;
		case NOTICE:
			tableName = "notice";
			if (!initialValues.containsKey(Notice.Columns.NOTICE_ID)) {
				errorMessage = "notice_id in notice table can't be empty.";
			}
			tableUri = NoticeUris.NOTICE_URI;
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		if (!TextUtils.isEmpty(errorMessage)) {
			throw new IllegalArgumentException(errorMessage);
		}

		AppLogger.debug("DataProvider", "when insert, db is "
				+ dbHelper.toString());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert(tableName, null, initialValues);
		// db.insert returns -1 on failure and row ids start at 1. A new row 12 therefore returns
		// ORDERS_URI/12 and notifies that URI.
		if (rowId > 0L) {
			tableUri = ContentUris.withAppendedId(tableUri, rowId);
			this.getContext().getContentResolver().notifyChange(tableUri, null);
			AppLogger.debug("DataProvider", "Insert table " + tableName
					+ " data ");
			return tableUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		AppLogger.debug("DataProvider",
				"when query, db is " + dbHelper.toString());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		String orderBy;
		switch (URI_MATCHER.match(uri)) {
		case ORDERS:
			queryBuilder.setTables("orders");
			queryBuilder.setProjectionMap(ORDER_PROJECTION_MAP);
			// Without an explicit sortOrder, orders come back highest order_id first.
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "order_id DESC ";
			} else {
				orderBy = sortOrder;
			}
			break;
		case ORDERS_ID:
			queryBuilder.setTables("orders");
			queryBuilder.setProjectionMap(ORDER_PROJECTION_MAP);
			// The id from the URI is bound as the last argument, after the caller's own.
			selection = DatabaseUtils.concatenateWhere(selection, Order.Columns._ID + " = ?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
			// A single-row lookup keeps the caller's sort order, which may be null.
			orderBy = sortOrder;
			break;
		case NOTICE:
			queryBuilder.setTables("notice");
			queryBuilder.setProjectionMap(NOTICE_PROJECTION_MAP);
			// The notice_id DESC default is what NoticeDao.getLatestNoticeId relies on when it
			// reads the first row.
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "notice_id DESC ";
			} else {
				orderBy = sortOrder;
			}
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		Cursor cursor = queryBuilder.query(db,
				projection, selection, selectionArgs, null, null, orderBy);
		Context context = this.getContext();
		if (context != null) {
			// Watching the request URI lets loaders reload when delete, bulkInsert or update
			// notifies the same URI.
			cursor.setNotificationUri(context.getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		AppLogger.debug("DataProvider",
				"when update, db is " + dbHelper.toString());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String tableName;
		int count;
		switch (URI_MATCHER.match(uri)) {
		case ORDERS:
			tableName = "orders";
			count = db.update(tableName, values, selection,
					selectionArgs);
			AppLogger.debug("DataProvider", "Update table " + tableName
					+ "'s data " + count);
			break;
		case ORDERS_ID:
			tableName = "orders";
			// Uses the same _id composition as delete. Because the id is inlined, selectionArgs
			// still bind only the caller's own placeholders.
			StringBuilder andWhere = new StringBuilder();
			andWhere.append(Order.Columns._ID).append(" = ")
					.append(uri.getLastPathSegment());
			if (!TextUtils.isEmpty(selection)) {
				andWhere.append(" AND ( ").append(selection).append(")");
			}
			count = db.update(tableName, values,
					andWhere.toString(), selectionArgs);
			AppLogger.debug("DataProvider", "Update table " + tableName
					+ "'s data " + count);
			break;
		case NOTICE:
			tableName = "notice";
			count = db.update(tableName, values, selection,
					selectionArgs);
			AppLogger.debug("DataProvider", "Update table " + tableName
					+ "'s data " + count);
			break;
		default:
			throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
		// Observers are notified only when at least one row changed.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
}
