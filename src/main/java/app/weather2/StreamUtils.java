/*
 * Copies a stream into memory in reads of up to 64 KiB until end of stream. The caller still
 * closes the stream.
 */
package app.weather2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/** 读出整个流 */
	public static ByteArrayOutputStream readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] temp = new byte[65536];
		int bytes;
		while ((bytes = in.read(temp)) != -1) {
			out.write(temp, 0, bytes);
		}
		return out;
	}
}
