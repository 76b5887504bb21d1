/*
 * Base for data-access classes that work through the app's content provider. Each subclass
 * supplies getContentUri, and the protected helpers forward update, delete, insert, bulk insert
 * and query calls to the content resolver against that URI. The context is taken from
 * TshenbianTakeoutApp.getAppContext() at construction, so instances must be created after the
 * application's onCreate has run.
 */
package cn.m15.app.android.tshenbiantakeout.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import cn.m15.app.android.tshenbiantakeout.TshenbianTakeoutApp;

import java.util.ArrayList;

public abstract class BaseDao {

	private Context context;

	public BaseDao() {
		this.context = TshenbianTakeoutApp.getAppContext();
	}

	protected final int update(ContentValues values, String selection,
			String[] selectionArgs) {
		return this.getContext()
				.getContentResolver()
				.update(getContentUri(), values, selection,
						selectionArgs);
	}

	protected final int delete(String where,
			String[] selectionArgs) {
		return this.getContext()
				.getContentResolver()
				.delete(getContentUri(), where,
						selectionArgs);
	}

	protected final int bulkInsert(ContentValues[] values) {
		return getContext().getContentResolver().bulkInsert(getContentUri(),
				values);
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * Passes a null sort order, so the provider's default applies (order_id or notice_id
	 * descending).
	 */
	protected final Cursor query(String[] columns,
			String selection, String[] selectionArgs) {
		return getContext().getContentResolver().query(getContentUri(), columns,
				selection, selectionArgs, null);
	}

	protected final Uri insert(ContentValues values) {
		return getContext().getContentResolver().insert(getContentUri(), values);
	}

	/**
	 * Sends the batch to the provider authority rather than to getContentUri(). Remote and
	 * operation failures are printed and not rethrown, so the caller gets a normal return either
	 * way.
	 */
	protected final void applyBatch(ArrayList operations) {
		try {
			getContext().getContentResolver().applyBatch(
					"cn.m15.app.android.tshenbiantakeout.provider", operations);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
	
	protected abstract Uri getContentUri();
}
