/*
 * Converts server JSON order records into Order objects using opt getters, so a missing field
 * becomes 0, NaN, an empty string or null instead of throwing. parseOrders walks an array and
 * passes each non-null element to parseOrder with its own order_id. parseOrder also pushes the
 * record's current_time to UserInfoManager as the server time.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.m15.app.android.tshenbiantakeout.database.Order;

public final class OrderJsonParser {

	/**
	 * 解析单项订单记录
	 */
	public static Order parseOrder(JSONObject orderJson, int orderId,
			boolean isDetail) {
		// Every parsed record updates the server time, so in a list the last record's value wins.
		UserInfoManager.setServerTime(orderJson.optInt("current_time"));
		Order order = new Order();
		order.orderId = orderId;
		order.nick = orderJson.optString("nick");
		order.phone = orderJson.optString("phone");
		order.address = orderJson.optString("address");
		order.orderCount = orderJson.optInt("order_count");
		order.successOrderCount = orderJson.optInt("success_order_count");
		order.mark = orderJson.optString("mark");
		order.soundUrl = orderJson.optString("sound_url");
		// Only a record with neither a text note nor a sound URL gets the placeholder note.
		if (TextUtils.isEmpty(order.mark) && TextUtils.isEmpty(order.soundUrl))
			order.mark = "无备注";
		order.totalPrice = orderJson.optDouble("total_price");
		order.totalCount = orderJson.optInt("total_count");
		order.tips = orderJson.optInt("tips");
		order.couponDiscount = orderJson.optInt("coupon_discount");
		// The value times 1000 is rounded up, then cut down to a multiple of 100 with a floor of
		// 100. Examples: 1.25 gives 1250, then 1200; 0.0625 gives 63, then 0, then 100. A missing
		// distance is NaN, which casts to 0 and also ends as 100.
		order.distance = (int) Math.ceil(orderJson.optDouble("distance") * 1000);
		order.distance = order.distance / 100 * 100;
		if (order.distance == 0) {
			order.distance = 100;
		}
		order.created = orderJson.optInt("created");
		order.grabTime = orderJson.optInt("grab_time");
		order.deliverTime = orderJson.optInt("deliver_time");
		order.deliverEndTime = orderJson.optInt("deliver_end_time");
		order.qiangTime = orderJson.optInt("qiang_time");
		order.qiangTimeEnd = orderJson.optInt("qiang_time_end");
		order.hasReport = orderJson.optInt("has_report");
		order.reportReason = orderJson.optString("report_reason");
		order.status = orderJson.optInt("status");

		// The item list is stored as its raw JSON text, not parsed.
		JSONArray items = orderJson.optJSONArray("items");
		if (items != null)
			order.items = items.toString();

		if (isDetail)
			order.isDetail = 1;
		return order;
	}

	/**
	 * Returns a raw ArrayList of Order; null or empty input gives an empty list, and JSON null
	 * elements are skipped.
	 */
	public static ArrayList parseOrders(JSONArray orderArray, boolean isDetail) {
		ArrayList orders = new ArrayList();
		if (orderArray != null && orderArray.length() != 0) {
			for (int i = 0; i < orderArray.length(); i++) {
				if (!orderArray.isNull(i)) {
					JSONObject orderJson = orderArray.optJSONObject(i);
					orders.add(parseOrder(orderJson, orderJson.optInt("order_id"),
							isDetail));
				}
			}
		}
		return orders;
	}
}
