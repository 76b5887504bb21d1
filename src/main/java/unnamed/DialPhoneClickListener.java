package unnamed;

import android.view.View;
import android.widget.Button;

/**
 * A click starts the button animation and plays the order's sound URL.
 */
final class DialPhoneClickListener implements View.OnClickListener {
	final OrderAdapter adapter;
	final Button button;
	final String soundUrl;

	DialPhoneClickListener(OrderAdapter adapter, Button button, String soundUrl) {
		this.adapter = adapter;
		this.button = button;
		this.soundUrl = soundUrl;
	}

	@Override
	public final void onClick(View v) {
		AudioPlayerManager.getInstance().animationHandler.setButton(this.button);
		AudioPlayerManager.getInstance().play(soundUrl);
	}

}
