/*
 * URL-encodes a key as UTF-8. Java always supports UTF-8, so the branch that returns the key
 * unchanged is not reached in practice.
 */
package app.weather2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CacheManager {

	/**
	 * 下载地址中的文件名: 代码原样, 中文名("河北", "河北-石家庄", "全国")按UTF-8编码
	 */
	public static String fileKey(String key) {
		try {
			return URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return key;
		}
	}
}
