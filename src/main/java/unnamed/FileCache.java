/*
 * A lazily created singleton that picks a cache folder once: mounted external storage if
 * available, otherwise the app's internal cache. It hands out files in a sound subfolder.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileCache {

	private static FileCache instance;
	private File cacheDir;

	private FileCache(Context context) {
		// Find the dir to save cached files
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"ataoshenbian/.cache");
		else
			cacheDir = context.getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	/**
	 * Not synchronized; the first context passed fixes the folder, and later contexts are ignored.
	 */
	public static FileCache getInstance(Context context) {
		if (instance == null)
			instance = new FileCache(context);

		return instance;
	}

	/**
	 * 获取声音文件缓存
	 */
	public final File getMessageSoundFile(String filename) {
		// The subfolder is made on demand, but the returned File itself is not created, so callers
		// test exists().
		File soundCacheDir = new File(cacheDir, ".msgSound");
		if (!soundCacheDir.exists())
			soundCacheDir.mkdirs();
		File file = new File(soundCacheDir, filename);
		return file;

	}
}
