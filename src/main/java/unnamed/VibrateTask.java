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
		owner.vibrator.vibrate(2000L);
		owner.player.start();
	}
}
