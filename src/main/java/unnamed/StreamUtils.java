/*
 * Copies a stream to its end in 8192-byte chunks and returns when read gives -1; neither stream is
 * closed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
	public static void copyStream(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[8192];
		while (true) {
			int count = in.read(buffer, 0, buffer.length);
			if (count == -1)
				break;
			out.write(buffer, 0, count);
		}
	}
}
