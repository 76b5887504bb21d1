/*
 * Holds one order row's text views; newView sets them and bindView reads them through the view
 * tag.
 */
package unnamed;

import android.widget.TextView;

final class OrderViewHolder2 {
    TextView addressText;
    TextView distanceText;
    TextView grabTimeText;
    TextView nickText;
    TextView phoneText;
    TextView statusText;
    TextView totalCountText;
    TextView totalPriceText;
}
