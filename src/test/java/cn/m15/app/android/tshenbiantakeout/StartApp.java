/*
 * Boots the application under Robolectric with native graphics, starting from whichever activity
 * the package manager reports as the launcher, after Host.start has brought up an ApiServer. Once
 * Host.idle has drained pending work, it walks the window's view tree and prints every visible
 * text. It then draws the decor view into a bitmap, saves it as a PNG and stops the server. The
 * server is started before the activity is built so that it is already listening when the
 * activity's setup runs.
 */
package cn.m15.app.android.tshenbiantakeout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ApiServer;

/**
 * The start: runs the app in Robolectric as a device would (the manifest's Application and
 * launcher activity, main looper running) against the stand-in server, prints the texts on the
 * screen and writes a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiServer server = Host.start();
		System.out.println("stand-in API server " + server.url() + ", staff account 13800000001 / 123456");
		// The launch intent is read from the manifest rather than naming a class, so whichever
		// activity is declared as launcher is the one started.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() runs create, start and resume before get() returns the activity; asSubclass
		// throws ClassCastException if the launcher component is not an Activity.
		Activity activity = (Activity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// The screen is read only after Host.idle returns, so work posted during setup gets a
		// chance to finish first.
		Host.idle();
		View screen = activity.getWindow().getDecorView();
		print(screen);
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so a target directory must already exist
		// there.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/screen.png");
		Host.stop(server);
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			// An empty text falls back to the hint, so empty input fields still print their
			// prompt; a view with neither prints nothing.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("[" + view.getClass().getSimpleName() + "] " + shown);
			}
		}
		// The walk is depth-first in child order. Groups are always descended, but isShown also
		// checks ancestors, so texts under a hidden parent are skipped.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
