/*
 * Caches a notice row's title and time views for reuse by bindView.
 */
package unnamed;

import android.widget.TextView;

final class NoticeViewHolder {
	TextView titleText;
	TextView timeText;
}
