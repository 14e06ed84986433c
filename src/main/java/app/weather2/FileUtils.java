/*
 * Static helpers around the app's files directory: the root path string, the open and close
 * subfolders, an area's weather file, a text download and a whole-file copy. Several of them only
 * delegate to TimePlayApp or WeatherParser.
 */
package app.weather2;

import android.content.Context;

import app.ui.WeatherArea;

import com.zenvovex.yytq.TimePlayApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件存储根目录与简单的网络/文件工具
 */
public class FileUtils {

	/** 服务器地址(不含"http://"), 为null时用默认地址 */
	public static String serverPath;

	/** 存储根目录(应用的files目录), 以"/"结尾 */
	public static String getRootPath() {
		// Reads the directory through TimePlayApp.app rather than a passed Context, unlike
		// initStorage.
		return TimePlayApp.app.getFilesDir().getAbsolutePath() + "/";
	}

	/**
	 * 初始化存储目录, createDirs为true时同时建好闹钟目录
	 */
	public static void initStorage(Context context, boolean createDirs) {
		File root = context.getFilesDir();
		if (createDirs) {
			// mkdirs returns false without error when the folder exists, so repeated calls change
			// nothing.
			new File(root, "open").mkdirs();
			new File(root, "close").mkdirs();
		}
	}

	public static File getWeatherFile(WeatherArea area) {
		return TimePlayApp.getWeatherFile(area);
	}

	/** 一次HTTP GET, 返回正文 */
	public static String readText(String url) {
		return WeatherParser.downloadPage(url);
	}

	public static void copyFile(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				// The whole source is read into memory before writing. The nested finally blocks
				// close both streams even when reading or writing throws.
				StreamUtils.readStream(in).writeTo(out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
