/*
 * Binds notice rows from a cursor: the title, shaded by read state, and the creation time,
 * formatted with the date, hour and minute.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class NoticeAdapter extends CursorAdapter {
	/**
	 * bindView reads title, created and is_readed by index 1, 2 and 4, so this order must match
	 * the cursor's columns.
	 */
	public static final String[] columns = {
		"notice_id",
		"title",
		"created",
		"link",
		"is_readed",
		"_id"
	};

	public NoticeAdapter(Context context) {
		// Starts with no cursor; rows appear once a cursor is swapped in.
		super(context, null, FLAG_REGISTER_CONTENT_OBSERVER);
	}
	
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.notice_item, null);
		
		NoticeViewHolder holder = new NoticeViewHolder();
		holder.titleText = (TextView) view.findViewById(R.id.title_text_view);
		holder.timeText = (TextView) view.findViewById(R.id.time_text_view);
		
		view.setTag(holder);
		
		return view;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		NoticeViewHolder holder = (NoticeViewHolder) view.getTag();
		holder.titleText.setText(cursor.getString(1));
		
		// Zero means unread and gets the darker grey; any other value is treated as read.
		if(cursor.getInt(4) == 0) {
			holder.titleText.setTextColor(Color.rgb(53, 53, 53));
		}else {
			holder.titleText.setTextColor(Color.rgb(175, 175, 175));
		}
		
		// created holds seconds; the long literal makes the multiplication 64-bit, so 1700000000
		// becomes 1700000000000 ms without int overflow.
		holder.timeText.setText(new SimpleDateFormat("yyyy年MM月dd日 hh:mm").format(new Date(cursor.getInt(2) * 1000l)));
	}

}
