/*
 * Robolectric test that starting the application sets up the user agent, a 32-character uppercase
 * hex device id, the image loader and file logging. It writes one line through AppLogger and reads
 * it back from the log file, which sits under external storage when that is mounted and under the
 * app's files directory otherwise.
 */
package cn.m15.app.android.tshenbiantakeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppLogger;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void applicationSetsUpAgentDeviceImagesAndLog() throws Exception {
		assertEquals("TshenbianTakeout/1.2.1 (Android)", TshenbianTakeoutApp.getUserAgent());
		assertTrue(TshenbianTakeoutApp.getDeviceId2().matches("[0-9A-F]{32}"));
		assertTrue(ImageLoader.getInstance().isInited());
		AppLogger.info("start", "log line from the test");
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : TshenbianTakeoutApp.getAppContext().getFilesDir();
		File log = new File(dir, "Tshenbiantakeout/tshenbiantakeout.log");
		assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("log line from the test"));
	}
}
