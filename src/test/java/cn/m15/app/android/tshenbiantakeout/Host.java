/*
 * A JUnit rule plus static helpers that prepare the Robolectric process before each test and tear
 * it down afterwards. before calls start, which points the app at a new local server through a
 * system property, wipes static state, runs AsyncTasks inline and sets up the network and media.
 * With login it then signs the seeded staff member in. after stops the timers, the alarm and the
 * server. Tests drive the main looper with idle, or with until when work runs on other threads.
 */
package cn.m15.app.android.tshenbiantakeout;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.m15.app.android.tshenbiantakeout.database.NoticeDao;
import cn.m15.app.android.tshenbiantakeout.database.OrderDao;
import cn.m15.app.android.tshenbiantakeout.receiver.OrderReminder;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;
import unnamed.FileCache;
import unnamed.GetNewOrdersRequest;
import unnamed.HttpClientHelper;
import unnamed.LoginInfo;
import unnamed.LoginStaffRequest;
import unnamed.OrderNotificationTimer;
import unnamed.PreferencesManager;
import unnamed.RepeatAlarm;
import unnamed.UserInfoManager;
import unnamed.VersionInfoManager;

/**
 * What the device and the process give the app, set up for tests and the start: the stand-in API
 * server on a free port, a Wi-Fi network, playable media, and singletons of a fresh process.
 */
public final class Host extends ExternalResource {
	private final boolean login;
	public ApiServer server;

	/** A test's host; with login the seeded staff member is logged in first. */
	public Host(boolean login) {
		this.login = login;
	}

	@Override
	protected void before() throws Exception {
		// login sends its request to the server started here, so start must come first.
		server = start();
		if (login) {
			login();
		}
	}

	@Override
	protected void after() {
		stop(server);
	}

	public static ApiServer start() throws Exception {
		ApiServer server = ApiServer.start(0);
		// Each test gets its own server and port, so the property is rewritten on every start.
		System.setProperty("api.server", server.url());
		// Robolectric keeps static fields between tests; a new process starts without them.
		for (Class<?> c : new Class<?>[] {OrderDao.class, NoticeDao.class, UserInfoManager.class,
				PreferencesManager.class, VersionInfoManager.class, OrderReminder.class, FileCache.class}) {
			// Each listed class must have a static field named instance; ReflectionHelpers throws
			// if the name does not exist.
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		ReflectionHelpers.setStaticField(HttpClientHelper.class, "httpClient", null);
		// lastTime is static as well, so it is reset to 0 in the same way.
		GetNewOrdersRequest.lastTime = 0;
		// AsyncTasks run in the order they are started; their results come on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = TshenbianTakeoutApp.getAppContext();
		// A connected Wi-Fi NetworkInfo is installed as the active network, so connectivity checks
		// see a network. mTypeName is written directly so the type name reads WIFI.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		// Every data source reports a 1000 ms duration with no preparation delay, so players can
		// prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return server;
	}

	/** Logs the seeded staff member in through the app's own request. */
	public static void login() {
		LoginInfo info = new LoginInfo();
		info.phone = "13800000001";
		info.password = "123456";
		new LoginStaffRequest().execute(TshenbianTakeoutApp.getAppContext(), info);
	}

	public static void stop(ApiServer server) {
		// Timers and the alarm are stopped before the server, so nothing keeps firing into the
		// next test.
		OrderNotificationTimer.stop();
		RepeatAlarm.stop();
		server.stop();
	}

	public static Context context() {
		return TshenbianTakeoutApp.getAppContext();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (20 s at most); loaders and players work on threads of their own. */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// 2000 rounds with a 10 ms sleep give the 20 s limit. Each round first drains the main
		// looper and then yields to worker threads.
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		// A final idle runs whatever the last check may have queued, and the condition is checked
		// once more before the test fails.
		idle();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not met in 20 s");
		}
	}
}
