/*
 * Sets up process-wide state when the application starts. onCreate stores the application context,
 * a user-agent string read from settings and a hashed device identifier in static fields. It then
 * configures the image loader, hands the context to the audio player manager and rebuilds logging
 * so it writes to a daily rolling file. The static getters expose those fields to the rest of the
 * program, so callers must run after onCreate; BaseDao, for example, reads getAppContext() in its
 * constructor. isAppInBackground asks the activity manager for the single topmost task and
 * compares that task's package with this one.
 */
package cn.m15.app.android.tshenbiantakeout;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;

import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import org.slf4j.LoggerFactory;

import unnamed.AudioPlayerManager;
import unnamed.SettingsHelper;

public class TshenbianTakeoutApp extends Application {

	/**
	 * Set once in onCreate from the USER_AGENT setting, with "1000" passed to SettingsHelper as
	 * the fallback.
	 */
	private static String userAgent;
	
	/**
	 * Uppercase hex MD5 built by computeDeviceId during onCreate, or an empty string when the
	 * source text is empty.
	 */
	private static String deviceId;
	
	private static Context appContext;

	/**
	 * Trims on every call and needs onCreate to have set the field first.
	 */
	public static String getUserAgent() {
		return userAgent.trim();
	}

	public static String getDeviceId2() {
		return deviceId;
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * 获取deviceId（MAC地址、ANDROID_ID与设备号拼接后取MD5，大写十六进制）
	 * 
	 * @return deviceId
	 */
	private String computeDeviceId() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String wifiMac = info.getMacAddress();
		String android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// Java concatenation turns a null part into the text "null", so the empty branch below is
		// taken only when all three parts are empty strings.
		String unique_id = wifiMac + android_id + deviceId;
		if (!TextUtils.isEmpty(unique_id)) {
			MessageDigest alga = null;
			try {
				alga = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			alga.update(unique_id.getBytes(), 0, unique_id.length());
			// MD5 yields 16 bytes, so the loop below produces 32 hex characters.
			byte[] digesta = alga.digest();
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < digesta.length; i++) {
				// Masking with 0xff turns a negative byte such as -1 into 255 before it is
				// formatted.
				int b = digesta[i] & 0xff;
				// Values 0 to 15 get a leading zero so that each byte gives exactly two digits;
				// for example 0x0a becomes "0a" rather than "a".
				if (b <= 0xf) {
					builder.append("0");
				}
				builder.append(Integer.toHexString(b));
			}
			return builder.toString().toUpperCase(Locale.getDefault());
		} else {
			return "";
		}
	}

	/**
	 * Returns true only when a top task exists and its top activity belongs to another package; an
	 * empty task list counts as foreground.
	 */
	public final boolean isAppInBackground() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> list = am.getRunningTasks(1);
		return !list.isEmpty() && !list.get(0).topActivity.getPackageName()
				.equals(getPackageName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		userAgent = String.valueOf(SettingsHelper.getValue(this, "USER_AGENT", "1000"));
		deviceId = computeDeviceId();

		// 初始化百度云服务Frontia
		FrontiaApplication.initFrontia(getApplicationContext());

		// 初始化内存缓存及任务队列配置
		int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// memClass is the heap limit divided by 1024, and memCacheSize is a sixteenth of that. A
		// 67108864-byte heap gives 65536 and then 4096, which is the value passed to the cache
		// constructor.
		int memCacheSize = memClass / 16;
		// API level 9 and later get an LRU cache, and older devices get the frequency-limited
		// cache with the same size.
		MemoryCache memoryCache = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ? new LruMemoryCache(
				memCacheSize) : new UsingFreqLimitedMemoryCache(
				memCacheSize);
		// Keeps one decoded size per image in memory, names disk cache files by MD5 of the image
		// URI, and with LIFO starts the most recently requested images first.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).denyCacheImageMultipleSizesInMemory()
				.memoryCache(memoryCache).writeDebugLogs()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(configuration);
		
		// Placed after appContext is assigned so the audio manager receives the stored application
		// context.
		AudioPlayerManager.setContext(appContext);

		// 初始化logback的日志记录器
		LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
		// reset detaches whatever logback configured earlier, so the root logger ends up with only
		// the file appender added below.
		lc.reset();
		RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<ILoggingEvent>();
		rollingFileAppender.setAppend(true);
		rollingFileAppender.setContext(lc);
		String logDir;
		// Logs go to a Tshenbiantakeout folder on external storage when it is mounted, and
		// otherwise under the app's internal files directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			logDir = Environment.getExternalStorageDirectory()
					+ File.separator + "Tshenbiantakeout" + File.separator;
		} else {
			logDir = appContext.getFilesDir() + File.separator
					+ "Tshenbiantakeout" + File.separator;
		}
		rollingFileAppender.setFile(logDir + "tshenbiantakeout.log");
		TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new TimeBasedRollingPolicy<ILoggingEvent>();
		// A bare %d rolls the file once per day, and maxHistory 2 keeps two periods of archived
		// files.
		rollingPolicy.setFileNamePattern(logDir + "tshenbiantakeout.%d.log");
		rollingPolicy.setMaxHistory(2);
		// The parent is set before start so the policy can read the appender's file name; the
		// appender itself starts last, once its policy and encoder are both started and attached.
		rollingPolicy.setParent(rollingFileAppender);
		rollingPolicy.setContext(lc);
		rollingPolicy.start();
		rollingFileAppender.setRollingPolicy(rollingPolicy);
		PatternLayoutEncoder encoder = new PatternLayoutEncoder();
		encoder.setPattern("%d{yyyy-MM-dd HH:mm:ss} [%thread] %-5level %logger{36} - %msg%n");
		encoder.setContext(lc);
		encoder.start();
		rollingFileAppender.setEncoder(encoder);
		rollingFileAppender.start();
		ch.qos.logback.classic.Logger rootLogger = (ch.qos.logback.classic.Logger) LoggerFactory
				.getLogger(ch.qos.logback.classic.Logger.ROOT_LOGGER_NAME);
		// DEBUG on the root lets every logger's DEBUG and higher events reach the file.
		rootLogger.setLevel(ch.qos.logback.classic.Level.DEBUG);
		rootLogger.addAppender(rollingFileAppender);
	}
}
