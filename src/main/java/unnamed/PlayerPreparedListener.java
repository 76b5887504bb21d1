/*
 * Reacts to a prepared player. Only the newest requested item, the last in playerList, becomes
 * current; unless stop() set paused, it starts with a progress timer ticking every 500 ms from
 * now. A player that finishes preparing after a newer request is released and dropped.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.Timer;

final class PlayerPreparedListener implements
		android.media.MediaPlayer.OnPreparedListener {
	final AudioPlayerManager owner;

	PlayerPreparedListener(AudioPlayerManager manager) {
		owner = manager;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		PlayerItem playerItem = null;
		for (PlayerItem pi : owner.playerList) {
			if (pi.player == player) {
				playerItem = pi;
				break;
			}
		}

		if (playerItem == owner.playerList.getLast()) {
			owner.currentPlayer = playerItem;
			if (!owner.paused) {
				playerItem.player.start();

				// A new Timer each time; play and stop cancel the previous one.
				playerItem.owner.progressTimer = new Timer();
				playerItem.owner.progressTimer.scheduleAtFixedRate(
						new PlayProgressTask(playerItem.owner,
								playerItem.player), 0, 500);
			}
		} else {
			playerItem.release();
			owner.playerList.remove(playerItem);
		}

	}
}
