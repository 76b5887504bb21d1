/*
 * Plays sound clips from a URL or local path through one shared manager. play() releases the
 * current MediaPlayer, appends a new PlayerItem to playerList and starts a PlayerPrepareThread.
 * That thread caches an http source under an MD5-derived file name, downloads it if absent and
 * prepares the player. The prepared, completion and error listeners then decide which item becomes
 * currentPlayer. The one PlayerListener hears int states: 0 when loading begins, 1 on progress
 * ticks and when rebinding while playing, and 3 on stop, end or failure. setContext must be called
 * before play, because the prepare thread and PlayAnimationHandler read the static context.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

public final class AudioPlayerManager {
	
	private static final AudioPlayerManager instance = new AudioPlayerManager();

	/**
	 * The item last prepared as the newest request; set by PlayerPreparedListener and cleared by
	 * play, stop, completion and error.
	 */
	PlayerItem currentPlayer;
	/**
	 * Every item started by play, in request order; only the last one may start when prepared, and
	 * items whose player was released are purged on the next play.
	 */
	final LinkedList<PlayerItem> playerList = new LinkedList<PlayerItem>();
	private PlayerListener playerListener;

	/**
	 * Fires PlayProgressTask every 500 ms while the current item plays; cancelled before a new
	 * play or on stop so ticks from an old player stop.
	 */
	Timer progressTimer = null;
	/**
	 * Set by stop so that a player finishing preparation afterwards becomes current but does not
	 * start; play clears it.
	 */
	boolean paused = false;
	public PlayAnimationHandler animationHandler = new PlayAnimationHandler();
	/**
	 * Non-empty only while a request is preparing; setListener uses it to tell a newly bound
	 * listener that loading is under way.
	 */
	String currentUrl;
	/**
	 * Shared by all players; each listener finds its PlayerItem by comparing the MediaPlayer
	 * against playerList entries.
	 */
	private android.media.MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(
			this);
	private android.media.MediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(
			this);

	private android.media.MediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(
			this);

	private AudioPlayerManager() {

	}

	public static AudioPlayerManager getInstance() {
		return instance;
	}

	static Context context;

	public static void setContext(Context context) {
		AudioPlayerManager.context = context;
	}

	void notifyListener(int state) {
		if (playerListener != null) {
			playerListener.onStateChanged(state);
		}
	}

	/**
	 * Returns true only when the status is 200 and the copy ends without an exception; any
	 * exception, including a missing Content-Type header, yields false.
	 */
	static boolean downloadFile(String url, String path) {
		boolean flag = false;
		HttpGet httpGet = null;
		try {
			httpGet = new HttpGet(url);
			HttpResponse httpResponse = HttpClientHelper.getHttpClient()
					.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			// Only a 200 answer is saved as the sound file; any other is read to its end so that its
			// connection goes back to the pool.
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				if (httpEntity != null) {
					httpEntity.consumeContent();
				}
				return false;
			}
			Header header = httpResponse.getFirstHeader("Content-Type");
			AppLogger.info("PlayerUtil", "type" + header.getValue());
			BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
					httpEntity);
			OutputStream os = new FileOutputStream(new File(path));
			StreamUtils.copyStream(bufferedHttpEntity.getContent(), os);
			flag = true;
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Items whose release() nulled the player are collected first and removed afterwards, since
	 * removing inside the for-each loop would throw ConcurrentModificationException.
	 */
	private void removePlayedItems() {
		if (playerList.size() > 0) {
			ArrayList<PlayerItem> purge = new ArrayList<PlayerItem>();
			for (PlayerItem item : playerList) {
				if (item.player == null)
					purge.add(item);
			}

			if (purge.size() > 0)
				playerList.removeAll(purge);
		}

	}

	/**
	 * A null or identical listener is ignored. The old listener hears 3 so it can reset, then the
	 * new one is caught up: 1 if the current player is playing, then 0 if a request is still
	 * preparing.
	 */
	public final void setListener(PlayerListener listener) {

		if (listener == null) {
			AppLogger.error("PlayerUtil", "listener can't be null, return.");
			return;
		}
		if (listener == playerListener) {
			AppLogger.info("PlayerUtil", "rebind same listener");
			return;
		}

		if (playerListener != null) {
			notifyListener(3);
		}

		playerListener = listener;

		if (currentPlayer != null && currentPlayer.player != null
				&& currentPlayer.player.isPlaying()) {
			notifyListener(1);
		}

		if (!TextUtils.isEmpty(currentUrl)) {
			notifyListener(0);
		}

	}

	/**
	 * Order matters: the listener hears 0, the old timer is cancelled so no more ticks arrive, and
	 * the old player is released before the new item is built.
	 */
	public final void play(String url) {

		AppLogger.info("PlayerUtil", "enter >>> play()");
		currentUrl = null;
		if (this.paused) {
			this.paused = false;
		}

		notifyListener(0);

		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}

		if (currentPlayer != null) {
			// An IllegalStateException from stopping a player in a bad state is ignored so the
			// reference is still cleared.
			try {
				currentPlayer.release();
			} catch (IllegalStateException e) {
			}
			currentPlayer = null;
		}

		PlayerItem playerItem = new PlayerItem(this);
		playerItem.player = new MediaPlayer();

		playerItem.player.setOnPreparedListener(preparedListener);
		playerItem.player.setOnErrorListener(errorListener);
		playerItem.player.setOnCompletionListener(completionListener);
		playerItem.url = url;
		// Appending makes this the last item, so an earlier request that finishes preparing later
		// is released by PlayerPreparedListener instead of started.
		playerList.add(playerItem);

		playerItem.owner.notifyListener(0);
		playerItem.owner.currentUrl = playerItem.url;
		// Preparation, including a possible download, runs off the calling thread; results come
		// back through the three listeners.
		new PlayerPrepareThread(playerItem).start();

		removePlayedItems();
		AppLogger.info("PlayerUtil", "exit <<< play()");
	}

	/**
	 * paused is set first so that a request still preparing won't start once ready; then the
	 * listener hears 3, the timer stops and the current player is released.
	 */
	public final void stop() {

		paused = true;
		notifyListener(3);

		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}

		if (currentPlayer != null) {
			try {
				currentPlayer.release();
			} catch (IllegalStateException e) {
			}
			currentPlayer = null;
		}

	}

}
