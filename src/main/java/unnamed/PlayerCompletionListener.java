/*
 * Handles a player reaching its end. It finds the owning PlayerItem by identity in playerList. A
 * current item gets listener state 3 and is released and cleared; any other item is released and
 * removed from the list.
 */
package unnamed;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements
		android.media.MediaPlayer.OnCompletionListener {
	final AudioPlayerManager owner;

	PlayerCompletionListener(AudioPlayerManager manager) {
		owner = manager;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		AppLogger.info("PlayerUtil", "onCompletion");

		PlayerItem playerItem = null;
		for (PlayerItem pi : owner.playerList) {
			if (pi.player == player) {
				playerItem = pi;
				break;
			}
		}

		if (playerItem == owner.currentPlayer) {
			owner.notifyListener(3);

			// The current item stays in playerList with a null player until the next play purges
			// it.
			owner.currentPlayer.release();
			owner.currentPlayer = null;
		} else {
			playerItem.release();
			owner.playerList.remove(playerItem);
		}
	}
}
