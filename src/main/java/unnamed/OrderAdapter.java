/*
 * Binds waiting orders from a cursor into expandable rows that show a grab countdown, a price
 * breakdown, the goods detail and contact details, which are masked while the shop is closed. The
 * adapter also holds the state that its row listeners share. Each bindView attaches new listener
 * objects that carry the row's order id and status back into the adapter: ExpandClickListener
 * toggles the expanded map, CancelClickListener and GrabClickListener check the clickable flag,
 * and CountdownTickListener calls markExpired. Database changes go through the OrderDao singleton.
 * The constructor passes no cursor, so one is supplied later.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.Order;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderItem;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;
import cn.m15.app.android.tshenbiantakeout.ui.widget.CountdownChronometer;

import java.util.List;

public final class OrderAdapter extends CursorAdapter {
	/**
	 * bindView reads every value by index, so this order must match the cursor's columns: 0
	 * order_id, 6 total_price, 8 tips, 10 qiang_time_end, 11 status, 12 items, 14 coupon_discount,
	 * 15 qiang_time, and so on.
	 */
	public static final String[] columns = {
		"order_id",
		"nick",
		"phone",
		"address",
		"mark",
		"sound_url",
		"total_price",
		"total_count",
		"tips",
		"distance",
		"qiang_time_end",
		"status",
		"items",
		"_id",
		"coupon_discount",
		"qiang_time",
	};

	Context context;
	private LayoutInflater inflater;
	OrderDao orderDb;
	/**
	 * One gate for all rows: a grab or cancel in progress blocks taps on every order until a
	 * listener or the update task sets it back to true.
	 */
	boolean clickable;
	/**
	 * Keyed by order id; a true entry means that row's detail is hidden.
	 */
	SparseBooleanArray expanded;
	
	public OrderAdapter(Context context) {
		super(context, null, FLAG_REGISTER_CONTENT_OBSERVER);
		
		this.context = context;
		this.expanded = new SparseBooleanArray(0);
		this.inflater = LayoutInflater.from(context);
		this.orderDb = OrderDao.getInstance();
		
		this.clickable = true;
	}

	
	@Override
	public final View newView(Context context, final Cursor cursor, final ViewGroup parent) {
		final OrderViewHolder holder = new OrderViewHolder();
		
		View view = inflater.inflate(R.layout.order_item, null);
		
		holder.nickText = (TextView) view.findViewById(R.id.nick_text_view);
		holder.phoneText = (TextView) view.findViewById(R.id.phone_text_view);
		holder.addressText = (TextView) view.findViewById(R.id.address_text_view);
		holder.totalPriceText = (TextView) view.findViewById(R.id.total_price_text_view);
		holder.totalCountText = (TextView) view.findViewById(R.id.total_count_text_view);
		holder.goodsPriceText = (TextView) view.findViewById(R.id.goods_price_text_view);
		holder.tipsPriceText = (TextView) view.findViewById(R.id.tips_price_text_view);
		holder.couponPriceText = (TextView) view.findViewById(R.id.coupon_price_text_view);
		
		holder.statusText = (TextView) view.findViewById(R.id.status_text_view);
		holder.expandButton = (ImageButton) view.findViewById(R.id.expand_button);
		holder.headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
		holder.detailLayout = (LinearLayout) view.findViewById(R.id.detail_layout);
		
		holder.countdown = (CountdownChronometer) view.findViewById(R.id.countdown_view);
		holder.cancelButton = (Button) view.findViewById(R.id.cancel_button);
		holder.distanceText = (TextView) view.findViewById(R.id.distance_text_view);
		holder.backgroundImage = (ImageView) view.findViewById(R.id.background_image_view);
		
		// The pattern bitmap repeats across the row, and its edge pixels are stretched vertically.
		Bitmap pattern = BitmapFactory.decodeResource(context.getResources(), R.drawable.order_item_pattern_bg);
		BitmapDrawable bg = new BitmapDrawable(context.getResources(), pattern);
		bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		bg.setDither(true);
		holder.backgroundImage.setBackgroundDrawable(bg);
		
		// Registers this holder to receive player state changes, which it forwards to the
		// play-button animation.
		AudioPlayerManager.getInstance().setListener(holder);
		
		view.setTag(holder);
		
		return view;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		final int orderId = cursor.getInt(0);
		
		final int status = cursor.getInt(11);
		
		final OrderViewHolder holder = (OrderViewHolder) view.getTag();
		
		// Restores the state saved by ExpandClickListener; rows that were never tapped read false
		// and show their detail.
		if(expanded.get(orderId)) {
			holder.detailLayout.setVisibility(View.GONE);
			holder.expandButton.setImageResource(R.drawable.order_item_expand_button_expand_bg);
		}else {
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.expandButton.setImageResource(R.drawable.order_item_expand_button_collapse_bg);
		}
		
		holder.nickText.setText(cursor.getString(1));
		// The shown total is goods plus tips minus coupon; for example, 30.0 + 5.0 - 3.0 = 32.0.
		holder.totalPriceText.setText(this.context.getString(R.string.order_total_price, cursor.getDouble(6) + cursor.getDouble(8) - cursor.getDouble(14)));
		holder.totalCountText.setText(this.context.getString(R.string.order_total_count, cursor.getInt(7)));
		
		holder.goodsPriceText.setText(this.context.getString(R.string.order_goods_price, cursor.getDouble(6)));
		holder.couponPriceText.setText(this.context.getString(R.string.order_coupon_price, cursor.getDouble(14)));
		holder.tipsPriceText.setText(this.context.getString(R.string.order_tips_price, cursor.getDouble(8)));
		holder.distanceText.setText(this.context.getString(R.string.meter, cursor.getInt(9)));
		holder.statusText.setText(SettingsHelper.formatTime(this.context, cursor.getInt(15)));
		
		// Listeners are recreated on every bind because a recycled view may now show a different
		// order and status.
		holder.headerLayout.setOnClickListener(new ExpandClickListener(this, orderId, holder));
		holder.cancelButton.setOnClickListener(new CancelClickListener(this, status, orderId));
		
		// Seconds left are the end time minus the current time corrected by the user offset; the
		// offset is treated as seconds, hence the multiplication by 1000. The result is then
		// scaled to milliseconds. For example, an end of 1030 and a corrected now of 1000 give 30
		// s, so 30000 ms.
		long leftTime = cursor.getInt(10) - (System.currentTimeMillis() + UserInfoManager.getTimeOffset() * 1000L) / 1000L;
		leftTime *= 1000L;
		if(leftTime <= 0) {
			markExpired(orderId, holder.countdown);
		}else {
			holder.countdown.setNotFormat(true);
			holder.countdown.setBase(leftTime + System.currentTimeMillis());
			holder.countdown.setFormat(this.context.getString(R.string.grab_order_countdown));
			holder.countdown.setBackgroundResource(R.drawable.order_item_countdown_bg);
			holder.countdown.start();
		}
		holder.countdown.setOnCompleteListener(new CountdownTickListener(this, status, orderId, holder));
		holder.countdown.setOnClickListener(new GrabClickListener(this, status, orderId, holder));
		
		// A zero tip or coupon hides its line, so only amounts actually charged are shown.
		if(cursor.getDouble(8) == 0) {
			holder.tipsPriceText.setVisibility(View.GONE);
		}else {
			holder.tipsPriceText.setVisibility(View.VISIBLE);
		}
		
		if(cursor.getDouble(14) == 0) {
			holder.couponPriceText.setVisibility(View.GONE);
		}else {
			holder.couponPriceText.setVisibility(View.VISIBLE);
		}
		
		final LinearLayout detailLayout = holder.detailLayout;
		final String mark = cursor.getString(4);
		final String soundUrl = cursor.getString(5);
		final String itemString = cursor.getString(12);
		
		// The layout is cleared first because a recycled view still holds the previous order's
		// goods rows.
		detailLayout.removeAllViews();
		List<OrderItem> items = Order.parseItems(itemString);
		// With a null or empty item list, neither goods rows nor the mark and sound footer are
		// added.
		if(items != null && items.size() != 0) {
			for(OrderItem item : items) {
				View itemView = inflater.inflate(R.layout.order_detail_item, null);
				TextView productText = (TextView) itemView.findViewById(R.id.product_text_view);
				TextView priceText = (TextView) itemView.findViewById(R.id.price_text_view);
				TextView countText = (TextView) itemView.findViewById(R.id.count_text_view);
				
				productText.setText(item.name);
				priceText.setText(this.context.getString(R.string.order_total_price, item.price));
				countText.setText(item.quantity + "");
				
				detailLayout.addView(itemView);
			}
			
			View footerView = inflater.inflate(R.layout.order_detail_footer_item, null);
			TextView markText = (TextView) footerView.findViewById(R.id.mark_text_view);
			TextView soundText = (TextView) footerView.findViewById(R.id.sound_text_view);
			Button soundButton = (Button) footerView.findViewById(R.id.play_button);
			
			// A voice note takes the place of the written mark: the play button shows and the text
			// is centred vertically. Otherwise the mark is shown and the text aligns to the top.
			if(!TextUtils.isEmpty(soundUrl)) {
				soundText.setGravity(Gravity.CENTER_VERTICAL);
				
				markText.setVisibility(View.GONE);
				soundButton.setVisibility(View.VISIBLE);
				
				soundButton.setOnClickListener(new DialPhoneClickListener(this, soundButton, soundUrl));
			}else {
				soundText.setGravity(Gravity.TOP);
				markText.setText(mark);
				markText.setVisibility(View.VISIBLE);
				soundButton.setVisibility(View.GONE);
			}
			
			detailLayout.addView(footerView);
		}
		
		
		String phone = cursor.getString(2);
		String addr = cursor.getString(3);
		
		// While the shop is open, phone and address are shown in full, with null shown as empty
		// text.
		if(ShopStatusManager.getInstance().isOpen(this.context)) {
			if(phone == null) {
				phone = "";
			}
			if(addr == null) {
				addr = "";
			}
			holder.phoneText.setText(phone);
			holder.addressText.setText(addr);
		}else {
			// contact details stay masked while the shop is closed
			if(TextUtils.isEmpty(phone)) {
				holder.phoneText.setText("***********");
			}else {
				// Keeps the first three characters and appends eight stars; for example,
				// 12345678901 becomes 123********.
				holder.phoneText.setText(phone.substring(0, 3) + "********");
			}
			
			if(TextUtils.isEmpty(addr)) {
				holder.addressText.setText("***********");
			}else {
				// The regex dot matches each character except line breaks, so the address becomes
				// a row of stars of the same length.
				holder.addressText.setText(addr.replaceAll(".", "*"));
			}
		}
	}

	/**
	 * Stops the countdown, shows the expired label on grey and writes the EXPIRE status for the
	 * order to the database. Called from bindView, CountdownTickListener and
	 * UpdateOrderStatusTask.
	 */
	void markExpired(int orderId, CountdownChronometer countdown) {
		countdown.stop();
		countdown.setText(context.getString(R.string.expired));
		countdown.setBackgroundColor(Color.parseColor("#cecece"));
		
		orderDb.updateStatus(orderId, OrderStatus.EXPIRE.ordinal());
	}
	
	/**
	 * Removes the new-order notification; the tag and id must match the pair used when it was
	 * posted.
	 */
	void cancelNotification() {
		NotificationManager notiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notiMgr.cancel("Tshenbianalife_New_Order", 1001);
	}
}
