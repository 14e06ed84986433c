/*
 * Wraps one Calendar and the lunar date computed from it once, in the constructor, and renders
 * both as display strings and as spoken word lists. Every number passes through number(), which
 * the lunar day, weekday and clock words are built on. The Calendar is kept by reference, so later
 * changes to it alter the Gregorian and clock output but not the stored lunar date.
 */
package weather;

import java.util.Calendar;

/**
 * 某一天的日期文字（农历、星期、阳历）和报时用的语音词（每个词对应 yuyin/gp&lt;十六进制&gt;.mp3）。
 */
public class DateUtil {

	private static final String NUM = "零一二三四五六七八九十";
	private static final String[] LUNAR_MONTHS = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
			"九月", "十月", "冬月", "腊月" };
	private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
	private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
	private static final String SHENGXIAO = "鼠牛虎兔龙蛇马羊猴鸡狗猪";

	private final Calendar cal;
	/** {农历年, 月, 日, 是否闰月} */
	private final int[] lunar;

	public DateUtil(Calendar c) {
		cal = c;
		// Calendar.MONTH starts at 0, hence the + 1.
		lunar = LunarCalculator.toLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	/** 零..五十九 */
	private static String number(int n) {
		// Worked values: 7 gives 七, 10 gives 十, 15 gives 十五, 20 gives 二十, 35 gives 三十五.
		if (n <= 10)
			return NUM.substring(n, n + 1);
		if (n < 20)
			return "十" + NUM.charAt(n % 10);
		return NUM.charAt(n / 10) + "十" + (n % 10 == 0 ? "" : NUM.substring(n % 10, n % 10 + 1));
	}

	private String lunarMonth() {
		return LUNAR_MONTHS[lunar[1] - 1];
	}

	private String lunarDay() {
		// Days 1 to 10 take 初 (初十), days 11 to 20 and day 30 are plain numbers (二十, 三十), and days
		// 21 to 29 take 廿 (25 gives 廿五).
		int d = lunar[2];
		if (d <= 10)
			return "初" + number(d);
		if (d <= 20 || d == 30)
			return number(d);
		return "廿" + number(d - 20);
	}

	private String weekday() {
		// Sunday gives index 0 and is spoken as 日, not 零.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return "星期" + (w == 0 ? "日" : number(w));
	}

	/**
	 * [0] 农历日期，[1] 公历月日，[2] 星期，[3] 阳历日期（含年）。
	 */
	public String[] getDateLines() {
		// Index 3 repeats month and day and adds the year; Calendar.MONTH is zero-based, hence the
		// + 1.
		int y = cal.get(Calendar.YEAR), m = cal.get(Calendar.MONTH) + 1, d = cal.get(Calendar.DAY_OF_MONTH);
		return new String[] { "农历" + (lunar[3] == 1 ? "闰" : "") + lunarMonth() + lunarDay(), m + "月" + d + "日",
				weekday(), "阳历" + y + "年" + m + "月" + d + "日" };
	}

	/** 农历干支纪年及生肖，如“丙午马年”。 */
	public String getExtraLine() {
		// The lunar year is used, so days before the lunar new year still carry the previous
		// year's name. i is the year minus 4: an i divisible by 60 gives 甲子鼠年, and i + 1 gives
		// 乙丑牛年.
		int i = lunar[0] - 4;
		return "" + GAN.charAt(i % 10) + ZHI.charAt(i % 12) + SHENGXIAO.charAt(i % 12) + "年";
	}

	/**
	 * 当前时刻的语音词。half：30 分说“半”；ersi：24 小时制（否则带凌晨/上午/中午/下午/晚上）。
	 * 第三个参数调用方总传 false，不影响结果。
	 */
	public String[] getTimeRow(boolean half, boolean ersi, boolean unused) {
		int h = cal.get(Calendar.HOUR_OF_DAY), m = cal.get(Calendar.MINUTE);
		// A minute of 0 gives 整, and 30 gives 半 only when half is set. Minutes 1 to 9 get 零, as in
		// 零五分; others read like 四十分.
		String minute = m == 0 ? "整" : half && m == 30 ? "半" : (m < 10 ? "零" : "") + number(m) + "分";
		if (ersi)
			return new String[] { (h == 2 ? "两" : number(h)) + "点", minute };
		String period = h < 6 ? "凌晨" : h < 12 ? "上午" : h == 12 ? "中午" : h < 18 ? "下午" : "晚上";
		// Midnight and noon both map to 12. So 0:15 gives 凌晨, 十二点, 十五分; 14:30 with half gives 下午,
		// 两点, 半.
		int h12 = h % 12 == 0 ? 12 : h % 12;
		return new String[] { period, (h12 == 2 ? "两" : number(h12)) + "点", minute };
	}

	/** 农历日期的语音词，如 {"农历", "冬月", "初七"}，闰月为 {"农历", "闰", "六月", "初一"}。 */
	public String[] getFirstExtraRow() {
		if (lunar[3] == 1)
			return new String[] { "农历", "闰", lunarMonth(), lunarDay() };
		return new String[] { "农历", lunarMonth(), lunarDay() };
	}

	/** 星期的语音词，如 {"星期二"}。 */
	public String[] getSecondExtraRow() {
		return new String[] { weekday() };
	}

	/** 阳历日期的语音词，如 {"阳历", "十二月", "十五日"}。 */
	public String[] getThirdExtraRow() {
		return new String[] { "阳历", number(cal.get(Calendar.MONTH) + 1) + "月",
				number(cal.get(Calendar.DAY_OF_MONTH)) + "日" };
	}
}
