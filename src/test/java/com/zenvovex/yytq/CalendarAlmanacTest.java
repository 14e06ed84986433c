/*
 * Robolectric tests of date and almanac text. They cover DateUtil's lines and spoken rows,
 * LunarCalculator's solar terms around a term day, and leap months. They also cover the main
 * header and its term button opening JieQiActivity, and check that every token a round can speak
 * has an audio asset.
 */
package com.zenvovex.yytq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvovex.android.nftq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

import app.ui.DrawableResolver;
import app.ui.TextTimeEntry;
import weather.DateUtil;
import weather.LunarCalculator;

@RunWith(RobolectricTestRunner.class)
public class CalendarAlmanacTest {

	/**
	 * clear() zeroes seconds and milliseconds, so results never depend on when the test runs; the
	 * month is given 1-based and turned into Calendar's 0-based one.
	 */
	private static Calendar day(int y, int m, int d, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d, hour, minute);
		return c;
	}

	private static TextTimeEntry[] terms(int y, int m, int d) {
		return LunarCalculator.getSolarTerms(day(y, m, d, 9, 0).getTime());
	}

	private static String termsText(int y, int m, int d) {
		TextTimeEntry[] t = terms(y, m, d);
		// Gives previous term, next term and t[1].timestamp, which the tests show counts days to
		// the next term. For example, "大雪 冬至 7" on 15 December 2026, falling to 0 on 22 December,
		// the term day itself.
		return t[0].text + " " + t[1].text + " " + t[1].timestamp;
	}

	@Test
	public void mainHeaderShowsTodayAndItsTermButtonOpensThatTermsPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Calendar now = Calendar.getInstance();
		String[] lines = new DateUtil(now).getDateLines();
		TextTimeEntry[] t = LunarCalculator.getSolarTerms(now.getTime());
		String header = ((TextView) main.findViewById(R.id.rilitext)).getText().toString();
		assertTrue(header, header.startsWith(lines[0] + "，" + ui.DateUtil.currentDateText() + "，" + lines[2] + "，"));
		assertTrue(header, header.endsWith((t[1].timestamp == 0 ? "今天是" : "天") + t[1].text));

		main.findViewById(R.id.jieqibutton).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// The page index is the term starting today when the count is 0, otherwise the previous
		// term, e.g. "大雪" on 15 December 2026.
		int current = Arrays.asList(LunarCalculator.TERMS).indexOf(t[1].timestamp == 0 ? t[1].text : t[0].text);
		assertEquals(current, open.getIntExtra("jieqi", -1));
		JieQiActivity page = Robolectric.buildActivity(JieQiActivity.class, open).setup().get();
		ViewPager vp = page.findViewById(R.id.jieqi_content);
		assertEquals(current, vp.getCurrentItem());
	}

	@Test
	public void dateLinesAndSpeechRowsForAFixedDay() {
		DateUtil d = new DateUtil(day(2026, 12, 15, 14, 30));
		assertArrayEquals(new String[] { "农历冬月初七", "12月15日", "星期二", "阳历2026年12月15日" }, d.getDateLines());
		assertEquals("大雪 冬至 7", termsText(2026, 12, 15));
		assertArrayEquals(new String[] { "农历", "冬月", "初七" }, d.getFirstExtraRow());
		assertArrayEquals(new String[] { "星期二" }, d.getSecondExtraRow());
		assertArrayEquals(new String[] { "阳历", "十二月", "十五日" }, d.getThirdExtraRow());
		// 12 小时制带时段，24 小时制不带；“半”只在开关打开时代替三十分
		assertArrayEquals(new String[] { "下午", "两点", "半" }, d.getTimeRow(true, false, false));
		assertArrayEquals(new String[] { "十四点", "三十分" }, d.getTimeRow(false, true, false));
		assertArrayEquals(new String[] { "凌晨", "十二点", "整" }, new DateUtil(day(2026, 12, 15, 0, 0)).getTimeRow(true, false, false));
		assertArrayEquals(new String[] { "零点", "零五分" }, new DateUtil(day(2026, 12, 15, 0, 5)).getTimeRow(true, true, false));
	}

	@Test
	public void theTermDayItselfBelongsToTheNewTerm() {
		assertEquals("大雪 冬至 1", termsText(2026, 12, 21));
		assertEquals("大雪 冬至 0", termsText(2026, 12, 22));
		assertEquals("冬至 小寒 13", termsText(2026, 12, 23));
		// 跨年：立春当天与前一天
		assertEquals("大寒 立春 1", termsText(2027, 2, 3));
		assertEquals("大寒 立春 0", termsText(2027, 2, 4));

		// Six-string rows as resolveIcons reads them; only the last entry differs, and the
		// term-day row switches to the new term's icons and 21 in place of 20.
		String[] eve = { "", "", "", "", "上一节气大雪", "还有一天冬至" };
		String[] termDay = { "", "", "", "", "上一节气大雪", "今天是冬至" };
		assertArrayEquals(new int[] { R.drawable.daxue, R.drawable.daxue2, 20 }, DrawableResolver.resolveIcons(eve));
		assertArrayEquals(new int[] { R.drawable.dongzhi, R.drawable.dongzhi2, 21 }, DrawableResolver.resolveIcons(termDay));
	}

	@Test
	public void leapMonthIsNamedAndTheFollowingMonthKeepsItsNumber() {
		assertEquals("农历六月初一", new DateUtil(day(2025, 6, 25, 9, 0)).getDateLines()[0]);
		// In 2025 a leap sixth month runs from 25 July to 22 August, and 23 August starts the
		// seventh month under its own number. The first extra row speaks "闰" as a separate token.
		DateUtil leap = new DateUtil(day(2025, 7, 25, 9, 0));
		assertEquals("农历闰六月初一", leap.getDateLines()[0]);
		assertArrayEquals(new String[] { "农历", "闰", "六月", "初一" }, leap.getFirstExtraRow());
		assertEquals("农历闰六月廿九", new DateUtil(day(2025, 8, 22, 9, 0)).getDateLines()[0]);
		assertEquals("农历七月初一", new DateUtil(day(2025, 8, 23, 9, 0)).getDateLines()[0]);
		assertEquals("丙午马年", new DateUtil(day(2026, 12, 15, 9, 0)).getExtraLine());
	}

	@Test
	public void everySpokenAlmanacTokenHasAClip() {
		TimePlayApp.setLuxiangIndex(true, 0);
		TimePlayApp.setXiangjiIndex(true, 1);
		TimePlayApp.setTuyaIndex(true, 2);
		TimePlayApp.setLuyinIndex(true, 3);
		TimePlayApp.setWenziIndex(true, 4);
		Set<String> tokens = new TreeSet<String>();
		for (String[] row : TimePlayApp.buildAlmanacRows(false, true, true, true, true, true))
			tokens.addAll(Arrays.asList(row));
		// 两年（含闰月）中每一天的日期词和节气名，一天中每一分钟的报时词
		for (Calendar c = day(2025, 1, 1, 0, 0); c.get(Calendar.YEAR) < 2027; c.add(Calendar.DAY_OF_MONTH, 1)) {
			DateUtil d = new DateUtil(c);
			tokens.addAll(Arrays.asList(d.getFirstExtraRow()));
			tokens.addAll(Arrays.asList(d.getSecondExtraRow()));
			tokens.addAll(Arrays.asList(d.getThirdExtraRow()));
			tokens.add(LunarCalculator.getSolarTerms(c.getTime())[1].text);
		}
		// Every minute of one day, each with the four combinations of the two flags: 0 is (false,
		// false), 1 (true, false), 2 (false, true), 3 (true, true).
		for (Calendar c = day(2026, 12, 15, 0, 0); c.get(Calendar.DAY_OF_MONTH) == 15; c.add(Calendar.MINUTE, 1))
			for (int flags = 0; flags < 4; flags++)
				tokens.addAll(Arrays.asList(new DateUtil(c).getTimeRow(flags % 2 == 1, flags > 1, false)));
		Set<String> missing = new TreeSet<String>();
		for (String token : tokens) {
			try {
				// Tokens are trimmed before gp maps them to an asset path, and every token whose
				// asset fails to open is collected rather than stopping at the first.
				TimePlayApp.app.getAssets().open(ClockTestSupport.gp(token.trim())).close();
			} catch (IOException e) {
				missing.add(token);
			}
		}
		// Comparing with "[]" makes a failure print the missing tokens.
		assertEquals("[]", missing.toString());
		// Guards against a set lacking the header tokens, which would let the asset check pass
		// without covering them.
		assertTrue(tokens.contains("现在时刻") && tokens.contains("上一节气") && tokens.contains("闰"));
	}
}
