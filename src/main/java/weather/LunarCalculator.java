/*
 * Two separate calculations share julianDay. toLunar counts days from the lunar epoch and walks
 * LUNAR_INFO year by year and month by month. getSolarTerms samples the Sun's apparent longitude
 * at the end of each Beijing day and finds where it crosses a multiple of 15 degrees. sunLongitude
 * shifts UT by deltaT, sums the L series in powers of millennia, adds 180 degrees and corrects for
 * nutation and aberration. Term indices inside the class count from 春分; termName maps them to
 * TERMS order.
 */
package weather;

import java.util.Calendar;
import java.util.Date;

import app.ui.TextTimeEntry;

/**
 * 农历与二十四节气。
 * 农历：1900-2100 年的月大小/闰月表；节气：按太阳视黄经（VSOP87 截断级数，Meeus《天文算法》）
 * 求交节时刻，以北京时间（UTC+8）定日。
 */
public class LunarCalculator {

	/** 节气名，自立春起（与 JieQiPagerAdapter 的页序相同）。 */
	public static final String[] TERMS = { "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
			"芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪",
			"冬至", "小寒", "大寒" };

	/**
	 * 农历 1900-2100 年：bit15..bit4 为 1..12 月是否大月(30天)，低 4 位为闰月（0 无），bit16 为闰月是否大月。
	 * 农历 1900 年正月初一 = 公历 1900-01-31。
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8,0x04ae0,0x0a570,0x054d5,0x0d260,0x0d950,0x16554,0x056a0,0x09ad0,0x055d2,
			0x04ae0,0x0a5b6,0x0a4d0,0x0d250,0x1d255,0x0b540,0x0d6a0,0x0ada2,0x095b0,0x14977,
			0x04970,0x0a4b0,0x0b4b5,0x06a50,0x06d40,0x1ab54,0x02b60,0x09570,0x052f2,0x04970,
			0x06566,0x0d4a0,0x0ea50,0x16a95,0x05ad0,0x02b60,0x186e3,0x092e0,0x1c8d7,0x0c950,
			0x0d4a0,0x1d8a6,0x0b550,0x056a0,0x1a5b4,0x025d0,0x092d0,0x0d2b2,0x0a950,0x0b557,
			0x06ca0,0x0b550,0x15355,0x04da0,0x0a5b0,0x14573,0x052b0,0x0a9a8,0x0e950,0x06aa0,
			0x0aea6,0x0ab50,0x04b60,0x0aae4,0x0a570,0x05260,0x0f263,0x0d950,0x05b57,0x056a0,
			0x096d0,0x04dd5,0x04ad0,0x0a4d0,0x0d4d4,0x0d250,0x0d558,0x0b540,0x0b6a0,0x195a6,
			0x095b0,0x049b0,0x0a974,0x0a4b0,0x0b27a,0x06a50,0x06d40,0x0af46,0x0ab60,0x09570,
			0x04af5,0x04970,0x064b0,0x074a3,0x0ea50,0x06b58,0x05ac0,0x0ab60,0x096d5,0x092e0,
			0x0c960,0x0d954,0x0d4a0,0x0da50,0x07552,0x056a0,0x0abb7,0x025d0,0x092d0,0x0cab5,
			0x0a950,0x0b4a0,0x0baa4,0x0ad50,0x055d9,0x04ba0,0x0a5b0,0x15176,0x052b0,0x0a930,
			0x07954,0x06aa0,0x0ad50,0x05b52,0x04b60,0x0a6e6,0x0a4e0,0x0d260,0x0ea65,0x0d530,
			0x05aa0,0x076a3,0x096d0,0x04afb,0x04ad0,0x0a4d0,0x1d0b6,0x0d250,0x0d520,0x0dd45,
			0x0b5a0,0x056d0,0x055b2,0x049b0,0x0a577,0x0a4b0,0x0aa50,0x1b255,0x06d20,0x0ada0,
			0x14b63,0x09370,0x049f8,0x04970,0x064b0,0x168a6,0x0ea50,0x06b20,0x1a6c4,0x0aae0,
			0x092e0,0x0d2e3,0x0c960,0x0d557,0x0d4a0,0x0da50,0x05d55,0x056a0,0x0a6d0,0x055d4,
			0x052d0,0x0a9b8,0x0a950,0x0b4a0,0x0b6a6,0x0ad50,0x055a0,0x0aba4,0x0a5b0,0x052b0,
			0x0b273,0x06930,0x07337,0x06aa0,0x0ad50,0x14b55,0x04b60,0x0a570,0x054e4,0x0d160,
			0x0e968,0x0d520,0x0daa0,0x16aa6,0x056d0,0x04ae0,0x0a9d4,0x0a2d0,0x0d150,0x0f252,
			0x0d520 };

	/**
	 * [0] 上一个节气（text）；[1] 下一个节气，timestamp 为距今天数（今天交节则为今天的节气，timestamp 为 0）。
	 */
	public static TextTimeEntry[] getSolarTerms(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Date fields come from the default time zone; termAt then judges the end of that date in
		// UTC+8.
		double jd = julianDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		int k = termAt(jd);
		TextTimeEntry prev = new TextTimeEntry();
		TextTimeEntry next = new TextTimeEntry();
		// A term begins today when the segment at the end of yesterday differs from the one at the
		// end of today. k is then the term just entered, and next.timestamp is not set on this
		// path.
		if (termAt(jd - 1) != k) {
			// 今天交节
			prev.text = termName(k - 1);
			next.text = termName(k);
		} else {
			// Steps a day at a time until the segment changes. If the end of tomorrow already lies
			// past the boundary, n stays 1, so the next term begins in one day.
			int n = 1;
			while (termAt(jd + n) == k)
				n++;
			prev.text = termName(k);
			next.text = termName(k + 1);
			next.timestamp = n;
		}
		return new TextTimeEntry[] { prev, next };
	}

	/** 公历日 -> {农历年, 月, 日, 是否闰月(1/0)}。 */
	static int[] toLunar(int y, int m, int d) {
		// Both Julian days fall at 0h, so their difference is a whole number of days; rounding
		// only clears floating-point error.
		int offset = (int) Math.round(julianDay(y, m, d) - julianDay(1900, 1, 31));
		int year = 1900;
		// Subtracts whole lunar years until offset indexes a day within year.
		while (offset >= yearDays(year)) {
			offset -= yearDays(year);
			year++;
		}
		int info = LUNAR_INFO[year - 1900];
		int leap = info & 0xf;
		// The loop needs no bound: offset is now below yearDays(year), the exact sum of the months
		// tested here. 0x10000 >> month reads 0x8000 for month 1 down to 0x10 for month 12. A leap
		// month is tested right after the regular month with the same number and returns with flag
		// 1.
		for (int month = 1;; month++) {
			int days = (info & (0x10000 >> month)) != 0 ? 30 : 29;
			if (offset < days)
				return new int[] { year, month, offset + 1, 0 };
			offset -= days;
			if (month == leap) {
				days = (info & 0x10000) != 0 ? 30 : 29;
				if (offset < days)
					return new int[] { year, month, offset + 1, 1 };
				offset -= days;
			}
		}
	}

	private static int yearDays(int year) {
		int info = LUNAR_INFO[year - 1900];
		// 348 is twelve 29-day months. Each set bit from 0x8000 down to 0x10 adds one day, and a
		// leap month adds 29 or 30 more.
		int sum = 348;
		for (int i = 0x8000; i > 0x8; i >>= 1)
			if ((info & i) != 0)
				sum++;
		if ((info & 0xf) != 0)
			sum += (info & 0x10000) != 0 ? 30 : 29;
		return sum;
	}

	/**
	 * Adding 27 turns the 春分-based count into TERMS order, which starts three terms earlier, and
	 * keeps -1 non-negative. So 0 gives 春分, -1 and 23 give 惊蛰, and 24 wraps back to 春分.
	 */
	private static String termName(int k) {
		// k: 黄经 15k 度（0 = 春分）
		return TERMS[(k + 27) % 24];
	}

	/** jd0 为某日 0h UT 的儒略日；返回该日北京时间 24 时太阳所在的节气段 0..23（0 = 春分后）。 */
	private static int termAt(double jd0) {
		// jd0 + 1 - 8/24 is 16h UT, the midnight that ends the day in UTC+8. The longitude lies in
		// 0..360, so the result is 0 to 23; for example, 271 degrees falls in segment 18, which
		// termName turns into 冬至.
		return (int) Math.floor(sunLongitude(jd0 + 1 - 8 / 24.0) / 15);
	}

	/** 公历日期 0h UT 的儒略日（Meeus 7.1）。 */
	static double julianDay(int y, int m, int d) {
		// January and February count as months 13 and 14 of the previous year, so the leap day
		// falls at the end of the counted year.
		if (m <= 2) {
			y--;
			m += 12;
		}
		int a = y / 100;
		// b is the Gregorian correction. The final -1524.5 lands the result on midnight, since
		// Julian days begin at noon.
		int b = 2 - a + a / 4;
		return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524.5;
	}

	/** 力学时与世界时之差（秒），Espenak-Meeus 多项式。 */
	private static double deltaT(double year) {
		// Each branch is a polynomial in years from its own base year and returns seconds;
		// sunLongitude divides the result by 86400 to get days. For example, t = 20 in the branch
		// before 2050 gives 62.92 + 20 × (0.32217 + 20 × 0.005589), about 71.6 s.
		double t;
		if (year < 1920) {
			t = year - 1900;
			return -2.79 + t * (1.494119 + t * (-0.0598939 + t * (0.0061966 - t * 0.000197)));
		}
		if (year < 1941) {
			t = year - 1920;
			return 21.20 + t * (0.84493 + t * (-0.076100 + t * 0.0020936));
		}
		if (year < 1961) {
			t = year - 1950;
			return 29.07 + t * (0.407 + t * (-1 / 233.0 + t / 2547.0));
		}
		if (year < 1986) {
			t = year - 1975;
			return 45.45 + t * (1.067 + t * (-1 / 260.0 - t / 718.0));
		}
		if (year < 2005) {
			t = year - 2000;
			return 63.86 + t * (0.3345 + t * (-0.060374 + t * (0.0017275 + t * (0.000651814 + t * 0.00002373599))));
		}
		if (year < 2050) {
			t = year - 2000;
			return 62.92 + t * (0.32217 + t * 0.005589);
		}
		t = (year - 1820) / 100;
		return -20 + 32 * t * t - 0.5628 * (2150 - year);
	}

	// 地球日心黄经 VSOP87 截断级数 L0..L5（A, B, C），单位 1e-8 弧度
	private static final double[][] L = {
			{ 175347046, 0, 0, 3341656, 4.6692568, 6283.07585, 34894, 4.6261, 12566.1517, 3497, 2.7441, 5753.3849,
					3418, 2.8289, 3.5231, 3136, 3.6277, 77713.7715, 2676, 4.4181, 7860.4194, 2343, 6.1352, 3930.2097,
					1324, 0.7425, 11506.7698, 1273, 2.0371, 529.691, 1199, 1.1096, 1577.3435, 990, 5.233, 5884.927,
					902, 2.045, 26.298, 857, 3.508, 398.149, 780, 1.179, 5223.694, 753, 2.533, 5507.553, 505, 4.583,
					18849.228, 492, 4.205, 775.523, 357, 2.92, 0.067, 317, 5.849, 11790.629, 284, 1.899, 796.298, 271,
					0.315, 10977.079, 243, 0.345, 5486.778, 206, 4.806, 2544.314, 205, 1.869, 5573.143, 202, 2.458,
					6069.777, 156, 0.833, 213.299, 132, 3.411, 2942.463, 126, 1.083, 20.775, 115, 0.645, 0.98, 103,
					0.636, 4694.003, 102, 0.976, 15720.839, 102, 4.267, 7.114, 99, 6.21, 2146.17, 98, 0.68, 155.42, 86,
					5.98, 161000.69, 85, 1.3, 6275.96, 85, 3.67, 71430.7, 80, 1.81, 17260.15, 79, 3.04, 12036.46, 75,
					1.76, 5088.63, 74, 3.5, 3154.69, 74, 4.68, 801.82, 70, 0.83, 9437.76, 62, 3.98, 8827.39, 61, 1.82,
					7084.9, 57, 2.78, 6286.6, 56, 4.39, 14143.5, 56, 3.47, 6279.55, 52, 0.19, 12139.55, 52, 1.33,
					1748.02, 51, 0.28, 5856.48, 49, 0.49, 1194.45, 41, 5.37, 8429.24, 41, 2.4, 19651.05, 39, 6.17,
					10447.39, 37, 6.04, 10213.29, 37, 2.57, 1059.38, 36, 1.71, 2352.87, 36, 1.78, 6812.77, 33, 0.59,
					17789.85, 30, 0.44, 83996.85, 30, 2.74, 1349.87, 25, 3.16, 4690.48 },
			{ 628331966747.0, 0, 0, 206059, 2.678235, 6283.07585, 4303, 2.6351, 12566.1517, 425, 1.59, 3.523, 119,
					5.796, 26.298, 109, 2.966, 1577.344, 93, 2.59, 18849.23, 72, 1.14, 529.69, 68, 1.87, 398.15, 67,
					4.41, 5507.55, 59, 2.89, 5223.69, 56, 2.17, 155.42, 45, 0.4, 796.3, 36, 0.47, 775.52, 29, 2.65,
					7.11, 21, 5.34, 0.98, 19, 1.85, 5486.78, 19, 4.97, 213.3, 17, 2.99, 6275.96, 16, 0.03, 2544.31,
					16, 1.43, 2146.17, 15, 1.21, 10977.08, 12, 2.83, 1748.02, 12, 3.26, 5088.63, 12, 5.27, 1194.45,
					12, 2.08, 4694, 11, 0.77, 553.57, 10, 1.3, 6286.6, 10, 4.24, 1349.87, 9, 2.7, 242.73, 9, 5.64,
					951.72, 8, 5.3, 2352.87, 6, 2.65, 9437.76, 6, 4.67, 4690.48 },
			{ 52919, 0, 0, 8720, 1.0721, 6283.0758, 309, 0.867, 12566.152, 27, 0.05, 3.52, 16, 5.19, 26.3, 16, 3.68,
					155.42, 10, 0.76, 18849.23, 9, 2.06, 77713.77, 7, 0.83, 775.52, 5, 4.66, 1577.34, 4, 1.03, 7.11, 4,
					3.44, 5573.14, 3, 5.14, 796.3, 3, 6.05, 5507.55, 3, 1.19, 242.73, 3, 6.12, 529.69, 3, 0.31, 398.15,
					3, 2.28, 553.57, 2, 4.38, 5223.69, 2, 3.75, 0.98 },
			{ 289, 5.844, 6283.076, 35, 0, 0, 17, 5.49, 12566.15, 3, 5.2, 155.42, 1, 4.72, 3.52, 1, 5.3, 18849.23, 1,
					5.97, 242.73 },
			{ 114, 3.142, 0, 8, 4.13, 6283.08, 1, 3.84, 12566.15 },
			{ 1, 3.14, 0 } };

	/** 世界时儒略日 -> 太阳视黄经（度，0..360）。 */
	private static double sunLongitude(double jdUT) {
		// The year passed to deltaT is estimated from the offset to the J2000.0 Julian day in
		// 365.25-day years.
		double jde = jdUT + deltaT(2000 + (jdUT - 2451545) / 365.25) / 86400;
		// t counts Julian centuries from that epoch; the series take tau, counted in millennia.
		double t = (jde - 2451545) / 36525;
		double tau = t / 10;
		double l = 0, p = 1;
		// Row n of L is summed as A cos(B + C tau) over its triples and weighted by tau to the
		// power n through p.
		for (double[] series : L) {
			double s = 0;
			for (int i = 0; i < series.length; i += 3)
				s += series[i] * Math.cos(series[i + 1] + series[i + 2] * tau);
			l += s * p;
			p *= tau;
		}
		// The series give Earth's heliocentric longitude; adding 180 degrees turns it into the
		// Sun's geocentric longitude, which may exceed 360 until it is reduced below.
		double deg = Math.toDegrees(l / 1e8) + 180;
		// 章动（黄经）、FK5 改正、光行差，单位角秒
		double omega = Math.toRadians(125.04452 - 1934.136261 * t);
		double ls = Math.toRadians(280.4665 + 36000.7698 * t);
		double lm = Math.toRadians(218.3165 + 481267.8813 * t);
		double nutation = -17.20 * Math.sin(omega) - 1.32 * Math.sin(2 * ls) - 0.23 * Math.sin(2 * lm)
				+ 0.21 * Math.sin(2 * omega);
		// The sum is in arcseconds, so dividing by 3600 gives degrees. The two constants alone
		// shift the result by about -0.0057 degrees.
		deg += (nutation - 0.09033 - 20.4898) / 3600;
		// Java's % keeps the dividend's sign, so a negative remainder is raised by 360 into
		// 0..360.
		deg %= 360;
		return deg < 0 ? deg + 360 : deg;
	}
}
