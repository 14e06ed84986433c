/*
 * Turns one-byte codes into Chinese text through three tables, and text back into codes. Each
 * describe method names the day and night codes: equal names give one word, different ones are
 * joined by 转, so WEATHERS codes 1 and 2 give 晴转多云. codeOf is the reverse, for parsing text.
 */
package app.util;

/**
 * 天气现象、风向、风力的编码表(.bat文件中每项一个字节)
 * 现象编码与 WeatherUpdater.codeByBtIcon 的图标编号一致, 0 为无数据
 */
public class WeatherCodes {

	public static final String[] WEATHERS = { "", "晴", "多云", "阴", "雾", "霾", "浮尘", "扬沙", "沙尘暴", "强沙尘暴",
			"阵雨", "小雨", "雷阵雨", "雷阵雨伴有冰雹", "中雨", "小到中雨", "大雨", "中到大雨", "暴雨", "大到暴雨",
			"大暴雨", "暴雨到大暴雨", "特大暴雨", "大暴雨到特大暴雨", "小雪", "雨夹雪", "阵雪", "冻雨", "中雪", "小到中雪",
			"大雪", "中到大雪", "大到暴雪" };

	public static final String[] WINDS = { "无持续风向", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风", "北风", "旋转风" };

	public static final String[] WIND_POWERS = { "微风", "3-4级", "4-5级", "5-6级", "6-7级", "7-8级", "8-9级", "9-10级",
			"10-11级", "11-12级" };

	public static String describeWeather(byte day, byte night) {
		return join(WEATHERS, day, night);
	}

	public static String describeWind(byte day, byte night) {
		return join(WINDS, day, night);
	}

	public static String describeWindPower(byte day, byte night) {
		return join(WIND_POWERS, day, night);
	}

	/** 文字转编码: 先找完全相同的, 再找包含在文字中最长的, 都没有为0 */
	public static byte codeOf(String[] table, String text) {
		int found = 0;
		for (int i = 1; i < table.length; i++) {
			// An exact match returns at once, before any later substring matches are weighed.
			if (table[i].equals(text)) {
				return (byte) i;
			}
			// Only a strictly longer entry replaces the current one, so ties keep the earlier
			// entry. 小雨转中雨 matches 小雨 (11) and 中雨 (14), both two characters long, so 11 is
			// returned.
			if (text.contains(table[i]) && table[i].length() > table[found].length()) {
				found = i;
			}
		}
		return (byte) found;
	}

	private static String join(String[] table, byte day, byte night) {
		String first = name(table, day);
		String second = name(table, night);
		return first.equals(second) ? first : first + "转" + second;
	}

	/**
	 * Java bytes are signed, so a stored value above 127 reads as negative and, like any
	 * out-of-range code, falls back to entry 0.
	 */
	private static String name(String[] table, byte code) {
		return code >= 0 && code < table.length ? table[code] : table[0];
	}
}
