/*
 * Pairs one MediaPlayer with its URL and owning manager; a null player marks the item as finished.
 */
package unnamed;

import android.media.MediaPlayer;

final class PlayerItem {
	MediaPlayer player;
	final AudioPlayerManager owner;
	String url;

	PlayerItem(AudioPlayerManager manager) {
		owner = manager;
	}

	public final void release() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
