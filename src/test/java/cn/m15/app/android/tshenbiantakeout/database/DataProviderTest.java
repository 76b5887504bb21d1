/*
 * Exercises the app's content provider through the application's ContentResolver, so every call
 * goes through URI matching rather than straight to the database. One test walks orders and
 * notices through insert, bulk insert, query, update, delete and getType, with each step relying
 * on the rows the earlier steps left. The other checks that an unmatched path is refused by every
 * operation with UnsupportedOperationException, and that inserting on a single-item URI is refused
 * with IllegalArgumentException.
 */
package cn.m15.app.android.tshenbiantakeout.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {
	final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * An order row holding only the server id and a nick derived from it; for example, 5 gives
	 * nick "n5".
	 */
	private static ContentValues order(int orderId) {
		ContentValues values = new ContentValues();
		values.put(Order.Columns.ORDER_ID, orderId);
		values.put(Order.Columns.NICK, "n" + orderId);
		return values;
	}

	/**
	 * Counts matching rows and closes the cursor in finally, even if getCount throws; a null
	 * cursor from the resolver would throw here.
	 */
	private int count(Uri uri, String selection) {
		Cursor c = resolver.query(uri, null, selection, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	@Test
	public void ordersAndNoticesThroughEveryOperation() {
		// The returned URI names the new row, and is reused below as the single-item URI for
		// count, update, delete and getType.
		Uri first = resolver.insert(OrderUris.ORDERS_URI, order(5));
		resolver.insert(OrderUris.ORDERS_URI, order(7));
		assertEquals(2, resolver.bulkInsert(NoticeUris.NOTICE_URI, new ContentValues[] {notice(1), notice(2)}));
		// Newest server id first by default.
		Cursor c = resolver.query(OrderUris.ORDERS_URI, new String[] {"order_id"}, null, null, null);
		c.moveToFirst();
		assertEquals(7, c.getInt(0));
		c.close();
		assertEquals(1, count(OrderUris.ORDERS_URI, "order_id = 5"));
		// Querying the item URI with no selection yields just that one row.
		assertEquals(1, count(first, null));
		ContentValues nick = new ContentValues();
		nick.put(Order.Columns.NICK, "x");
		// On the item URI, the selection only narrows the id match. The row is order 5, so asking
		// for order_id 7 matches nothing and 0 rows change.
		assertEquals(0, resolver.update(first, nick, "order_id = 7", null));
		assertEquals(1, resolver.update(first, nick, "order_id = 5", null));
		// Updating the notice directory with no selection touches both notices inserted above, so
		// 2 is returned.
		assertEquals(2, resolver.update(NoticeUris.NOTICE_URI, notice(3), null, null));
		// After order 5 is deleted through its item URI, only order 7 remains, as the next count
		// checks.
		assertEquals(1, resolver.delete(first, null, null));
		assertEquals(1, count(OrderUris.ORDERS_URI, null));
		// Both notices are still present, because the update above changed them but did not remove
		// them.
		assertEquals(2, resolver.delete(NoticeUris.NOTICE_URI, null, null));
		// getType tells item URIs (cursor.item) apart from directory URIs (cursor.dir).
		assertEquals("vnd.android.cursor.item/vnd.cn.m15.app.android.tshenbiantakeout.provider.order", resolver.getType(first));
		assertEquals("vnd.android.cursor.dir/vnd.cn.m15.app.android.tshenbiantakeout.provider.notice",
				resolver.getType(NoticeUris.NOTICE_URI));
	}

	private static ContentValues notice(int noticeId) {
		ContentValues values = new ContentValues();
		values.put(Notice.Columns.NOTICE_ID, noticeId);
		return values;
	}

	@Test
	public void unknownUrisAndMissingIdsAreRefused() {
		// A path under the provider's authority that it does not match.
		Uri unknown = Uri.parse("content://cn.m15.app.android.tshenbiantakeout.provider/shops");
		Runnable[] calls = {
				() -> resolver.query(unknown, null, null, null, null),
				() -> resolver.insert(unknown, order(1)),
				() -> resolver.bulkInsert(unknown, new ContentValues[] {order(1)}),
				() -> resolver.update(unknown, order(1), null, null),
				() -> resolver.delete(unknown, null, null),
				() -> resolver.getType(unknown)};
		// Each call must throw UnsupportedOperationException. Returning normally reaches fail(),
		// and any other exception escapes the loop and fails the test.
		for (Runnable call : calls) {
			try {
				call.run();
				fail();
			} catch (UnsupportedOperationException expected) {
			}
		}
		try {
			// Insert is accepted only on the directory URI; with an id appended, it is rejected
			// with IllegalArgumentException.
			resolver.insert(ContentUris.withAppendedId(OrderUris.ORDERS_URI, 1), new ContentValues());
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
