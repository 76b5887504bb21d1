/*
 * Handles MediaPlayer errors by finding the item that owns the player, clearing it as current if
 * it is, and releasing it.
 */
package unnamed;

import android.media.MediaPlayer;

final class PlayerErrorListener implements
		android.media.MediaPlayer.OnErrorListener {
	final AudioPlayerManager owner;

	PlayerErrorListener(AudioPlayerManager manager) {
		owner = manager;
	}

	@Override
	public final boolean onError(MediaPlayer player, int what, int extra) {
		PlayerItem playerItem = null;
		for (PlayerItem pi : owner.playerList) {
			if (pi.player == player) {
				playerItem = pi;
				break;
			}
		}

		// As on completion, the current item reports 3 and is cleared.
		if (playerItem == owner.currentPlayer) {
			owner.notifyListener(3);
			owner.currentPlayer = null;
		}
		playerItem.release();
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}
}
