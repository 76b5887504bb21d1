/*
 * Static helpers that fetch an SLF4J logger named by the tag on every call, with no caching here,
 * and write the message at the level each method names. Where the lines end up depends on the
 * SLF4J binding.
 */
package unnamed;

import org.slf4j.LoggerFactory;

/**
 * 日志工具，按tag取slf4j日志记录器；log与debug同级。
 */
public final class AppLogger {

	public static void log(String tag, String msg) {
		LoggerFactory.getLogger(tag).debug(msg);
	}

	public static void debug(String tag, String msg) {
		LoggerFactory.getLogger(tag).debug(msg);
	}

	public static void info(String tag, String msg) {
		LoggerFactory.getLogger(tag).info(msg);
	}

	public static void warn(String tag, String msg) {
		LoggerFactory.getLogger(tag).warn(msg);
	}

	public static void error(String tag, String msg) {
		LoggerFactory.getLogger(tag).error(msg);
	}
}
