/*
 * Timer task run every 500 ms by the progress timer: it logs while the player is playing and sends
 * state 1 to the manager's listener. Any exception, such as IllegalStateException from a released
 * player, is swallowed so the Timer thread isn't killed.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.TimerTask;

final class PlayProgressTask extends TimerTask {
	private MediaPlayer player;
	final AudioPlayerManager owner;

	public PlayProgressTask(AudioPlayerManager manager, MediaPlayer mediaPlayer) {
		super();
		owner = manager;
		player = mediaPlayer;
	}

	@Override
	public final void run() {
		try {
			if (player.isPlaying()) {
				AppLogger.info("PlayerUtil", "update timer...");
			}
			player.getCurrentPosition();
			player.getDuration();

			owner.notifyListener(1);
		} catch (Exception ex) {
		}
	}
}
