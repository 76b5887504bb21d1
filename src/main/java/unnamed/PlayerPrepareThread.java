/*
 * A background thread that maps an item's URL to a local file and synchronously prepares its
 * MediaPlayer. An http URL maps to a cached file named by the URL's MD5 plus ".mp3", downloaded
 * only when missing; other values are used directly as paths. Any failure sends state 3, and after
 * success the prepared listener decides what happens.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

final class PlayerPrepareThread extends Thread {
	final PlayerItem item;

	PlayerPrepareThread(PlayerItem it) {
		super();
		item = it;
	}

	@Override
	public final void run() {
		String localPath = null;
		item.owner.notifyListener(0);

		if (TextUtils.isEmpty(item.url)) {
			item.owner.notifyListener(3);
			return;
		}

		try {

			localPath = item.url;
			if (item.url.startsWith("http")) {

				FileCache filecache = FileCache.getInstance(AudioPlayerManager.context);
				// Example: every http URL maps to a 32-hex-digit name plus ".mp3" in the sound
				// cache folder, so repeat plays of one URL reuse the file.
				String md5Url = Md5Util.md5(item.url) + ".mp3";
				File file = filecache.getMessageSoundFile(md5Url);
				localPath = file.getAbsolutePath();

			}

			AppLogger.info("PlayerUtil", "url>>" + item.url);
			AppLogger.info("PlayerUtil", "path>>" + localPath);

			if (!new File(localPath).exists()) {
				if (!AudioPlayerManager.downloadFile(item.url, localPath))
					throw new Exception("download failed!!");
			}

			item.player.setDataSource(localPath);
			item.player.prepare();
			// currentUrl is cleared on both success and failure, marking the end of loading for
			// setListener.
			item.owner.currentUrl = null;
		} catch (Throwable t) {
			item.owner.notifyListener(3);
			t.printStackTrace();
			item.owner.currentUrl = null;
		}
	}
}
