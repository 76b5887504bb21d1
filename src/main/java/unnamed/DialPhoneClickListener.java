package unnamed;

import android.view.View;
import android.widget.Button;

/**
 * The phone field receives the order's sound URL; a click starts the button animation and plays
 * that URL.
 */
final class DialPhoneClickListener implements View.OnClickListener {
	final OrderAdapter adapter;
	final Button button;
	final String phone;

	DialPhoneClickListener(OrderAdapter adapter, Button button, String phone) {
		this.adapter = adapter;
		this.button = button;
		this.phone = phone;
	}

	@Override
	public final void onClick(View v) {
		AudioPlayerManager.getInstance().animationHandler.setButton(this.button);
		AudioPlayerManager.getInstance().play(phone);
	}

}
