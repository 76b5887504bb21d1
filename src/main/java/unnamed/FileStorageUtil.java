/*
 * Reads, writes and deletes text files by name in the app's private files directory. writeFile
 * logs and swallows errors, so its caller gets no result. readFile returns an empty string when
 * the file is missing or cannot be read.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

/**
 * 文件操作工具
 * 
 * 
 */
public final class FileStorageUtil {

	/**
	 * 写文本文件
	 * 
	 * @param context
	 * @param fileName
	 *            文件名
	 * @param content
	 *            写入内容
	 */
	public static void writeFile(Context context, String fileName, String content) {

		// 如果文件存在这覆盖，不存在则创建

		FileOutputStream outStream = null;
		try {
			// MODE_PRIVATE replaces any existing content of the file; getBytes encodes with the
			// platform default charset.
			outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			outStream.write(content.getBytes());
		} catch (FileNotFoundException e) {
			AppLogger.info("SerializeUtil", e.toString());
		} catch (IOException e) {
			AppLogger.info("SerializeUtil", e.toString());
			AppLogger.info("SerializeUtil", fileName);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除应用私有目录下的文件
	 * 
	 * @param context
	 * @param fileName
	 *            文件名
	 */
	public static boolean deleteFile(Context context, String fileName) {
		// The path is built from getFilesDir, the folder openFileOutput writes to; false means the
		// file was absent or deletion failed.
		File file = new File(context.getFilesDir() + "/" + fileName);
		return file.exists() && file.delete();
	}

	/**
	 * 读取文本文件
	 * 
	 * @param fileName
	 *            文件名
	 */
	public static String readFile(Context context, String fileName) {
		FileInputStream inStream = null;
		String content = "";
		try {
			inStream = context.openFileInput(fileName);
			// The buffer is sized from available() and filled by one read, then decoded as UTF-8;
			// if anything throws, content stays the empty string.
			byte[] buffer = new byte[inStream.available()];
			inStream.read(buffer);
			content = (EncodingUtils.getString(buffer,
					"UTF-8"));
			// The finally block closes the stream again; a second close of a FileInputStream has
			// no effect.
			inStream.close();
		} catch (FileNotFoundException e) {
			AppLogger.info("SerializeUtil", e.toString());
			AppLogger.info("SerializeUtil", fileName);
		} catch (IOException e) {
			AppLogger.info("SerializeUtil", e.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}
}
