/*
 * Describes one order row. Columns names the orders table's fields and the public fields hold one
 * row's values. fromCursor rebuilds an Order from a cursor whose columns follow COLUMNS, and
 * parseItems turns the JSON items text into OrderItem objects. getStatusText maps a status code,
 * compared against OrderStatus ordinals, to display text. DataProvider's projection map and
 * DatabaseHelper's schema use the same column constants, so a new column must be added there, in
 * COLUMNS and in fromCursor together.
 */
package cn.m15.app.android.tshenbiantakeout.database;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Order {
	
	public static final class Columns implements BaseColumns {
		public static final String ORDER_ID = "order_id";

		public static final String NICK = "nick";

		public static final String PHONE = "phone";

		public static final String ADDRESS = "address";

		public static final String ORDER_COUNT = "order_count";

		public static final String SUCCESS_ORDER_COUNT = "success_order_count";

		public static final String MARK = "mark";

		public static final String SOUND_URL = "sound_url";

		public static final String TOTAL_PRICE = "total_price";

		public static final String TOTAL_COUNT = "total_count";

		public static final String TIPS = "tips";

		public static final String DISTANCE = "distance";

		public static final String CREATED = "created";

		public static final String QIANG_TIME = "qiang_time";
		
		public static final String QIANG_TIME_END = "qiang_time_end";

		public static final String GRAB_TIME = "grab_time";

		public static final String DELIVER_TIME = "deliver_time";

		public static final String DELIVER_END_TIME = "deliver_end_time";

		public static final String STATUS = "status";

		public static final String REPORT = "has_report";

		public static final String REPORT_REASON = "report_reason";

		public static final String REPORT_DETAIL_REASON = "report_detail_reason";

		public static final String ITEMS = "items";

		public static final String IS_DETAIL = "is_detail";
		
		public static final String CHECKED = "checked";
		
		public static final String COUPON_DISCOUNT = "coupon_discount";
	}

	public int orderId;

	public String nick;

	public String phone;

	public String address;

	public int orderCount;

	public int successOrderCount;

	public String mark;

	public String soundUrl;

	public double totalPrice;

	public int totalCount;

	public double tips;

	public int distance;

	public int created;

	public int qiangTime;
	
	public int qiangTimeEnd;

	public int grabTime;

	public int deliverTime;

	public int deliverEndTime;

	public int status;

	public int hasReport;

	public String reportReason;

	public String reportDetailReason;

	/**
	 * Raw JSON text of the items column. fromCursor does not set it and fills only itemsList, so
	 * orders built from a cursor show null here.
	 */
	public String items;

	public int isDetail;
	
	public int checked;
	
	public double couponDiscount;
	
	/**
	 * 订单内包含的商品信息列表，根据items生成
	 */
	public List itemsList;
	
	/**
	 * 查询订单时使用的列，顺序与fromCursor中读取的下标一致
	 */
	public static String[] COLUMNS = { Columns.ORDER_ID, Columns.NICK, Columns.PHONE,
			Columns.ADDRESS, Columns.ORDER_COUNT, Columns.SUCCESS_ORDER_COUNT,
			Columns.MARK, Columns.SOUND_URL, Columns.TOTAL_PRICE, Columns.TOTAL_COUNT,
			Columns.TIPS, Columns.DISTANCE, Columns.CREATED,
			Columns.QIANG_TIME, Columns.QIANG_TIME_END, Columns.GRAB_TIME, Columns.DELIVER_TIME, Columns.DELIVER_END_TIME,
			Columns.STATUS, Columns.REPORT, Columns.REPORT_REASON, Columns.REPORT_DETAIL_REASON,
			Columns.IS_DETAIL, Columns.ITEMS,
			Columns._ID, Columns.CHECKED, Columns.COUPON_DISCOUNT };
		
	/**
	 * Reads by position, so the cursor must have been queried with COLUMNS in exactly this order.
	 * Index 23 is parsed into itemsList and its raw text dropped, and index 24 (_id) is not kept.
	 */
	public static Order fromCursor(Cursor cursor) {
		Order order = new Order();
		order.orderId = cursor.getInt(0);
		order.nick = cursor.getString(1);
		order.phone = cursor.getString(2);
		order.address = cursor.getString(3);
		order.orderCount = cursor.getInt(4);
		order.successOrderCount = cursor.getInt(5);
		order.mark = cursor.getString(6);
		order.soundUrl = cursor.getString(7);
		order.totalPrice = cursor.getDouble(8);
		order.totalCount = cursor.getInt(9);
		order.tips = cursor.getDouble(10);
		order.distance = cursor.getInt(11);
		order.created = cursor.getInt(12);
		order.qiangTime = cursor.getInt(13);
		order.qiangTimeEnd = cursor.getInt(14);
		order.grabTime = cursor.getInt(15);
		order.deliverTime = cursor.getInt(16);
		order.deliverEndTime = cursor.getInt(17);
		order.status = cursor.getInt(18);
		order.hasReport = cursor.getInt(19);
		order.reportReason = cursor.getString(20);
		order.reportDetailReason = cursor.getString(21);
		order.isDetail = cursor.getInt(22);
		order.itemsList = parseItems(cursor.getString(23));
		order.checked = cursor.getInt(25);
		order.couponDiscount = cursor.getDouble(26);
		return order;
	}

	/**
	 * 根据订单状态获取订单状态文字
	 */
	public static String getStatusText(int status) {
		String text;
		// Codes are compared with OrderStatus ordinals, so reordering that enum changes which text
		// each stored number gets. Any code that matches no branch gets the same text as
		// WATTING_RATE.
		if (status == OrderStatus.WAITTING_ROB.ordinal()) {
			text = "抢单";
		} else if (status == OrderStatus.WAITTING_SEND.ordinal()) {
			text = "等待配送";
		} else if (status == OrderStatus.SENDING.ordinal()) {
			text = "配送中";
		} else if (status == OrderStatus.WATTING_RATE.ordinal()) {
			text = "已完成";
		} else if (status == OrderStatus.CANCEL.ordinal()) {
			text = "取消";
		} else if (status == OrderStatus.EXPIRE.ordinal()) {
			text = "订单已过期";
		} else if (status == OrderStatus.GIVEUP.ordinal()) {
			text = "订单已放弃";
		} else {
			text = "已完成";
		}
		return text;
	}
	
	/**
	 * 解析订单内包含的商品列表
	 */
	public static List parseItems(String items) {
		// Returns a list in every case: it is empty for null or empty text, and also for malformed
		// JSON, because only the JSONArray constructor throws and it runs before any add.
		List itemsList = new ArrayList();
		if (!TextUtils.isEmpty(items)) {
			try {
				JSONArray itemsArray = new JSONArray(items);
				if (itemsArray.length() != 0) {
					for (int len = itemsArray.length(), i = 0; i < len; i++) {
						// Null elements are skipped, so the list can be shorter than the array;
						// for example, [{...}, null] gives one item.
						if (!itemsArray.isNull(i)) {
							JSONObject itemObject = itemsArray.optJSONObject(i);
							OrderItem item = new OrderItem();
							// The opt readers fill missing keys with defaults: 0 for item_id and
							// buy_count, an empty string for title and pic_url (stored in code),
							// and NaN for price.
							item.id = itemObject.optInt("item_id");
							item.name = itemObject.optString("title");
							item.code = itemObject.optString("pic_url");
							item.price = itemObject.optDouble("price");
							item.quantity = itemObject.optInt("buy_count");
							itemsList.add(item);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return itemsList;
	}
	
	@Override
	public final String toString() {
		// Prints both the raw items text and the parsed itemsList.
		return "Order" +
				" [order_id=" + orderId +
				", nick=" + nick +
				", phone=" + phone +
				", address=" + address +
				", order_count=" + orderCount +
				", success_order_count=" + successOrderCount +
				", mark=" + mark +
				", sound_url=" + soundUrl +
				", total_price=" + totalPrice +
				", total_count=" + totalCount +
				", tips=" + tips +
				", distance=" + distance +
				", created=" + created +
				", qiang_time=" + qiangTime +
				", qiang_time_end=" + qiangTimeEnd +
				", grab_time=" + grabTime +
				", deliver_time=" + deliverTime +
				", deliver_end_time=" + deliverEndTime +
				", status=" + status +
				", has_report=" + hasReport +
				", report_reason=" + reportReason +
				", report_detail_reason=" + reportDetailReason +
				", items=" + items +
				", is_detail=" + isDetail +
				", itemsList=" + itemsList +
				", checked=" + checked +
				", coupon_discount=" + couponDiscount +
				"]";
	}
}
