/*
 * Holds one order row's views and, as the audio player's listener, turns player state changes into
 * messages for the play-button animation handler.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m15.app.android.tshenbiantakeout.ui.widget.CountdownChronometer;

final class OrderViewHolder implements PlayerListener {
	TextView nickText;
	TextView phoneText;
	TextView addressText;
	TextView totalPriceText;
	TextView totalCountText;
	TextView goodsPriceText;
	TextView tipsPriceText;
	TextView couponPriceText;
	
	TextView statusText;
	ImageButton expandButton;
	LinearLayout headerLayout;
	LinearLayout detailLayout;
	
	Button cancelButton;
	CountdownChronometer countdown;
	TextView distanceText;
	
	ImageView backgroundImage;
	
	@Override
	public final void onStateChanged(int newState) {
		// forward the player state to the playing animation
		switch(newState) {
		// Only states 0 and 3 are passed on, each as a message with the same code; other states
		// change nothing.
		case 0:
			AudioPlayerManager.getInstance().animationHandler.sendEmptyMessage(0);
			break;
		case 3:
			AudioPlayerManager.getInstance().animationHandler.sendEmptyMessage(3);
			break;
		default:
			break;
		}
	}
}
