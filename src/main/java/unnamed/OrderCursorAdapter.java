/*
 * Binds order rows from a cursor to list items for the delivering list. newView inflates a row
 * once and keeps its text views in an OrderViewHolder2 tag. bindView then reads cursor columns by
 * position, fills the views and chooses the status label background by status ordinal.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.database.Order;
import cn.m15.app.android.tshenbiantakeout.database.OrderStatus;

public final class OrderCursorAdapter extends CursorAdapter {
    /**
     * This projection order fixes the indices read in bindView and in the click listener: 0
     * order_id, 1 nick, 2 phone, 3 address, 4 total_price, 5 tips, 6 distance, 7 grab_time, 8
     * status, 10 coupon_discount, 11 total_count. Adding or moving a column shifts all of them.
     */
    public static final String[] columns = {"order_id", "nick", "phone", "address", "total_price", "tips", "distance", "grab_time", "status", "_id", "coupon_discount", "total_count"};

    public OrderCursorAdapter(Context context) {
        // Starts with no cursor; one is supplied later through swapCursor.
        super(context, null, FLAG_REGISTER_CONTENT_OBSERVER);
    }

    public final void bindView(View view, Context context, Cursor cursor) {
        int status = cursor.getInt(8);

        // The tag is set only in newView, so every view bound here must come from it.
        OrderViewHolder2 viewHolder = (OrderViewHolder2) view.getTag();
        viewHolder.nickText.setText(cursor.getString(1));
        viewHolder.phoneText.setText(cursor.getString(2));
        viewHolder.addressText.setText(cursor.getString(3));
        viewHolder.grabTimeText.setText(SettingsHelper.formatGrabTime(context, cursor.getInt(7)));
        // The shown total is total_price + tips - coupon_discount, for example 20.0 + 2.0 - 5.0 =
        // 17.0.
        viewHolder.totalPriceText.setText(context.getString(R.string.order_item_total_price_text, cursor.getDouble(4) + cursor.getDouble(5) - cursor.getDouble(10)));
        viewHolder.totalCountText.setText(context.getString(R.string.order_item_total_count_text, cursor.getInt(11)));
        viewHolder.distanceText.setText(context.getString(R.string.order_item_distance_text, cursor.getInt(6)));
        viewHolder.statusText.setText(Order.getStatusText(status));
        // Statuses compare as enum ordinals; the three finished states share one background.
        if (status == OrderStatus.WAITTING_SEND.ordinal()) {
            viewHolder.statusText.setBackgroundResource(R.drawable.order_waitting_rob_text_bg);
        } else if (status == OrderStatus.SENDING.ordinal()) {
            viewHolder.statusText.setBackgroundResource(R.drawable.order_sending_text_bg);
        } else if (status == OrderStatus.SENDED.ordinal() || status == OrderStatus.WATTING_RATE.ordinal() || status == OrderStatus.FINISH.ordinal()) {
            viewHolder.statusText.setBackgroundResource(R.drawable.order_sended_text_bg);
        }
    }

    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row is inflated without a parent, so the list supplies the default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_order_item, null);
        OrderViewHolder2 viewHolder = new OrderViewHolder2();
        viewHolder.nickText = (TextView) view.findViewById(R.id.nick_text);
        viewHolder.phoneText = (TextView) view.findViewById(R.id.phone_text);
        viewHolder.addressText = (TextView) view.findViewById(R.id.address_text);
        viewHolder.totalPriceText = (TextView) view.findViewById(R.id.total_price_text);
        viewHolder.totalCountText = (TextView) view.findViewById(R.id.total_count_text);
        viewHolder.grabTimeText = (TextView) view.findViewById(R.id.grab_time_text);
        viewHolder.statusText = (TextView) view.findViewById(R.id.status_text);
        viewHolder.distanceText = (TextView) view.findViewById(R.id.distance_text);
        view.setTag(viewHolder);
        return view;
    }
}
