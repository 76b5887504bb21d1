/*
 * A Handler that swaps play-button icons by message code, matching the player states: 0 shows and
 * starts the looping play animation, and 3 shows the still play icon. Before either, the previous
 * button bound through setButton is reset to the still icon, so only one button animates.
 * Drawables load lazily from AudioPlayerManager's static context on the first message, so that
 * context must already be set.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

public final class PlayAnimationHandler extends Handler {

	private Button button;
	private Button previousButton;
	private AnimationDrawable playingDrawable;
	private Drawable stopDrawable;

	/**
	 * Keeps the last non-null button as previousButton, so the next message can reset the old
	 * button's icon.
	 */
	public final void setButton(Button button) {
		if (this.button != null) {
			previousButton = this.button;
		}
		this.button = button;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (playingDrawable == null) {
			playingDrawable = (AnimationDrawable) AudioPlayerManager.context
					.getResources().getDrawable(R.drawable.animation_play);
		}
		if (stopDrawable == null) {
			stopDrawable = AudioPlayerManager.context.getResources().getDrawable(
					R.drawable.ic_play2);
		}
		if (button != null) {
			// The one shared AnimationDrawable is stopped first, because it may still be shown on
			// the old button.
			playingDrawable.stop();
			if (previousButton != null) {
				previousButton.setCompoundDrawablesWithIntrinsicBounds(
						stopDrawable, null, null, null);
			}

			switch (msg.what) {
			case 0:
				button.setCompoundDrawablesWithIntrinsicBounds(playingDrawable,
						null, null, null);
				playingDrawable.start();
				break;
			case 3:
				button.setCompoundDrawablesWithIntrinsicBounds(stopDrawable,
						null, null, null);
				break;
			default:
				break;
			}
		}
	}
}
