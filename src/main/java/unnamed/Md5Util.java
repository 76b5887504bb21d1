/*
 * Turns a string into its lowercase, 32-character hex MD5 digest using one shared MessageDigest.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.impl.auth.UnsupportedDigestAlgorithmException;

/**
 * 
 * md5处理
 * 
 * 
 */
public final class Md5Util {

	/**
	 * One instance serves all callers, one at a time; digest() resets it after each call.
	 */
	private static MessageDigest digest = null;
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			AppLogger.error("MD5", "Get MD5 Digest failed.");
			// Throwing here aborts class initialization, so every later use of Md5Util fails too.
			throw new UnsupportedDigestAlgorithmException("MD5", ex);
		}
	}

	
	/**
	 * md5 摘要，返回十六进制字符串
	 */
	public static final synchronized String md5(String value) {
		// getBytes uses the platform default charset, so non-ASCII input hashes by that charset's
		// bytes.
		byte[] bty = value.getBytes();
		byte[] md5Bytes = digest.digest(bty);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking with 0xff turns the signed byte -1 into 255. Values below 16 get a leading
			// zero, so 10 prints as "0a" and every byte yields two digits.
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
}
