/*
 * Copies the contents of every zip entry in order into one output stream, then closes both
 * streams, even when reading fails.
 */
package app.weather2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

public class ZipUtil {
	public static void unzipTo(InputStream is, OutputStream out) throws IOException {
		ZipInputStream zis = new ZipInputStream(is);
		try {
			while ((zis.getNextEntry()) != null) {
				try {
					byte b[] = new byte[1024];
					int n;
					while ((n = zis.read(b)) != -1) {
						out.write(b, 0, n);
					}
				} catch (IOException ex) {
					throw ex;
				}
			}
		} finally {
			zis.close();
			out.close();
		}
	}
}
