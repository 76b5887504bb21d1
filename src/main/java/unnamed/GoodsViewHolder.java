/*
 * Caches a goods row's views so that recycled rows skip findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class GoodsViewHolder {
	TextView nameText;
	TextView countText;
	TextView priceText;
	ImageView image;
}
