/*
 * One static method that ignores its arguments.
 */
package util;

import android.app.Activity;

public class AppInitializer {

	/**
	 * MainActivity.onCreate 调用(应用代号"nftq"). 程序里没有哪处依赖它做的事, 故不做任何事.
	 */
	public static void initUI(Activity activity, String appCode, boolean debug) {
	}
}
