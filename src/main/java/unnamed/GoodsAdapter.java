/*
 * Backs a list of an order's goods. setItems copies the given items into an internal list and
 * refreshes the view. getView binds each OrderItem's name, price and quantity into a recycled row
 * and starts loading its thumbnail through the shared image helper. All thumbnails use the one set
 * of display options and the one fade-in listener built in the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.database.OrderItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public final class GoodsAdapter extends BaseAdapter {
	private Context context;
	private FadeInImageListener imageListener;
	
	/**
	 * The adapter owns this list; setItems copies the caller's elements in, so later changes to
	 * the caller's list don't show until setItems runs again.
	 */
	private List items;
	private DisplayImageOptions displayOptions;

	public GoodsAdapter(Context context) {
		this.context = context;
		
		this.imageListener = new FadeInImageListener();
		
		this.items = new ArrayList();
		
		// The loading placeholder is also the failure image; thumbnails are cached in memory and
		// on disk and are downsampled by powers of two.
		this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.goods_thumbnail_loading_bg)
							 .showImageOnFail(R.drawable.goods_thumbnail_loading_bg)
							 .cacheInMemory()
							 .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
	}

	public final void setItems(List items) {
		this.items.clear();
		this.items.addAll(items);
		
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		// The position serves as the id, so ids aren't stable across setItems calls.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder = null;
		
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_item, null);
			
			holder = new GoodsViewHolder();
			
			holder.nameText = (TextView) convertView.findViewById(R.id.product_text_view);
			holder.countText = (TextView) convertView.findViewById(R.id.count_text_view);
			holder.priceText = (TextView) convertView.findViewById(R.id.price_text_view);
			holder.image = (ImageView) convertView.findViewById(R.id.shop_image_view);
			
			convertView.setTag(holder);
		}else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		
		OrderItem item = (OrderItem) items.get(position);
		holder.nameText.setText(item.name.trim());
		holder.priceText.setText(context.getString(R.string.order_total_price, item.price));
		holder.countText.setText(item.quantity + "");
		
		// The placeholder is set first so a recycled row doesn't keep showing the previous item's
		// thumbnail while the new one loads.
		holder.image.setImageResource(R.drawable.goods_thumbnail_loading_bg);
		ImageLoaderHelper.displayImage(holder.image, item.code, displayOptions, imageListener);
		
		return convertView;
	}
	
}
