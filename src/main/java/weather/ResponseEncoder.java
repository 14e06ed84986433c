/*
 * Turns one day's forecast strings into eight bytes. The bytes hold day and night weather, high
 * and low, day and night wind direction, and day and night wind power, each word looked up in a
 * WeatherCodes table.
 */
package weather;

import app.util.WeatherCodes;

/**
 * 把一天的天气文字编码成 .bat 中的8个字节, 编码表见 WeatherCodes
 */
public class ResponseEncoder {

	/**
	 * @param text  天气现象, 如"晴转多云"
	 * @param high  最高气温, "100"(或空)表示没有
	 * @param low   最低气温
	 * @param wind1 白天风向
	 * @param wind2 夜间风向
	 * @param power 风力, 如"3-4级转微风"
	 * @return 现象(昼,夜), 最高, 最低, 风向(昼,夜), 风力(昼,夜)
	 */
	public static byte[] encodeItem(String text, String high, String low, String wind1, String wind2, String power) {
		// A "转" text names day then night, so "晴转多云" gives "晴" and "多云"; a text without "转", such
		// as "小雨", has one part, used for both.
		String[] weathers = text.split("转");
		String[] powers = power.split("转");
		return new byte[] {
				WeatherCodes.codeOf(WeatherCodes.WEATHERS, weathers[0]),
				WeatherCodes.codeOf(WeatherCodes.WEATHERS, weathers[weathers.length - 1]),
				toByte(high, 100),
				toByte(low, 0),
				WeatherCodes.codeOf(WeatherCodes.WINDS, wind1),
				WeatherCodes.codeOf(WeatherCodes.WINDS, wind2),
				WeatherCodes.codeOf(WeatherCodes.WIND_POWERS, powers[0]),
				WeatherCodes.codeOf(WeatherCodes.WIND_POWERS, powers[powers.length - 1]) };
	}

	private static byte toByte(String value, int missing) {
		try {
			// Drops "℃" and spaces before parsing; empty or unparsable text gives the missing
			// value, so "" for the high becomes 100.
			return (byte) Integer.parseInt(value.replace("℃", "").trim());
		} catch (NumberFormatException e) {
			return (byte) missing;
		}
	}
}
