package unnamed;

import java.util.TimerTask;

/**
 * Timer job: each firing vibrates for two seconds and starts the repeat sound.
 */
final class VibrateTask extends TimerTask {
	final RepeatAlarm owner;

	VibrateTask(RepeatAlarm owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Either may be missing when the alarm could not make it.
		if (owner.vibrator != null) {
			owner.vibrator.vibrate(2000L);
		}
		if (owner.player != null) {
			owner.player.start();
		}
	}
}
