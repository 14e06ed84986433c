/*
 * Whitespace-tolerant string helpers: split on blank runs, parse an int with a fallback, test for
 * blank.
 */
package app.svg;

public class ParseUtils {

	public static String[] splitWhitespace(String s) {
		return s.trim().split("\\s+");
	}

	// 不是整数时返回默认值
	public static int toInt(String s, int def) {
		try {
			// A null s throws inside the try as well, so it also returns def.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
