package util;

import android.app.Activity;
import android.content.Context;

import app.weather2.NetworkUtils;
import app.weather2.WeatherParser;

public class AppInitializer {

	/** 一次HTTP GET, 返回正文(失败时为"") */
	public static String fetchText(String url) {
		return WeatherParser.downloadPage(url);
	}

	public static boolean isNetworkConnected(Context c) {
		return NetworkUtils.isOnline(c);
	}

	/**
	 * MainActivity.onCreate 调用(应用代号"nftq"). 程序里没有哪处依赖它做的事, 故不做任何事.
	 */
	public static void initUI(Activity activity, String appCode, boolean debug) {
	}
}
