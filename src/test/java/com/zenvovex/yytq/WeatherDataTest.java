/*
 * Tests of the weather data layer. It covers reading cached .bat bytes into seven WeatherForecast
 * days and the area's raw data, the file-age and schedule staleness rules, and group files served
 * plain or zipped. It also checks that the two HTML parsers read the same "m m3" page alike.
 * ResponseEncoder builds the encoded day items used as input, and WeatherCodes maps between text
 * and byte codes.
 */
package com.zenvovex.yytq;

import static com.zenvovex.yytq.WeatherTestSupport.area;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import app.ui.WeatherArea;
import app.util.WeatherCodes;
import app.util.WeatherParser;
import app.weather.WeatherForecast;
import app.weather2.FileUtils;
import app.weather2.WeatherCache;
import weather.ResponseEncoder;
import weatherserver.WeatherServer;

/** The .bat formats, the cache freshness rule, group files and the "m m3" page layout. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {
	/**
	 * Only one test starts it, so tearDown checks for null.
	 */
	private WeatherServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void cityFileRoundTrip() throws Exception {
		ByteArrayOutputStream bat = new ByteArrayOutputStream();
		// A 4-byte head comes before the day items; the raw data kept later starts after it.
		bat.write(new byte[] { 5, 20, 8, 30 });
		bat.write(ResponseEncoder.encodeItem("雷阵雨转大到暴雪", "31", "-4", "东南风", "西北风", "3-4级转微风"));
		for (int i = 1; i < 7; i++) {
			// A high of "100" comes back as hasNoHighTemp, and the text shows only the low, 7℃.
			bat.write(ResponseEncoder.encodeItem("小雨", "100", "7", "北风", "北风", "4-5级"));
		}
		WeatherArea area = area("101090101");
		WeatherForecast[] days = WeatherCache.parseCache(area, bat.toByteArray());

		assertEquals(7, days.length);
		assertEquals("雷阵雨转大到暴雪，-4~31℃\n3-4级转微风", days[0].describe());
		assertEquals("小雨，7℃\n4-5级", days[1].describe());
		assertTrue(days[1].hasNoHighTemp());
		// Bytes 4 to 60 are 56 bytes, seven items of 8 bytes each, without the head.
		assertArrayEquals(Arrays.copyOfRange(bat.toByteArray(), 4, 60), area.getRawData());
		// every entry of the code table comes back as the same text
		for (int i = 1; i < WeatherCodes.WEATHERS.length; i++) {
			byte[] item = ResponseEncoder.encodeItem(WeatherCodes.WEATHERS[i], "1", "0",
					WeatherCodes.WINDS[i % 10], WeatherCodes.WINDS[i % 10], WeatherCodes.WIND_POWERS[i % 10]);
			// Bytes 0-1 hold the weather, 4-5 the wind and 6-7 the wind power; bytes 2-3 hold the
			// temperatures, as the m3 test shows.
			assertEquals(WeatherCodes.WEATHERS[i], WeatherCodes.describeWeather(item[0], item[1]));
			assertEquals(WeatherCodes.WINDS[i % 10], WeatherCodes.describeWind(item[4], item[5]));
			assertEquals(WeatherCodes.WIND_POWERS[i % 10], WeatherCodes.describeWindPower(item[6], item[7]));
		}
	}

	@Test
	public void cacheIsRefreshedWhenMissingOrOlderThanFiveMinutes() {
		WeatherArea area = area("101090201");
		// A missing cache file counts as stale.
		assertTrue(WeatherCache.isStale(area));
		// Saving even an empty array writes the file.
		WeatherCache.saveCache(area, new WeatherForecast[0]);
		File file = FileUtils.getWeatherFile(area);
		assertTrue(file.exists());
		assertFalse(WeatherCache.isStale(area));
		// Backdating the file 6 minutes puts it past the 5-minute limit.
		file.setLastModified(System.currentTimeMillis() - 6 * 60 * 1000);
		assertTrue(WeatherCache.isStale(area));
		// at 20:02 the 19:05 slot has passed, so data of 12:30 is due
		TimeZone zone = TimeZone.getDefault();
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The offset that puts local time at 20:02: at 03:10 UTC, 1202 - 190 = 1012 minutes, so
		// UTC+16:52; late in the UTC day the offset turns negative.
		int minutes = 20 * 60 + 2 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
		TimeZone.setDefault(new SimpleTimeZone(minutes * 60 * 1000, "20:02"));
		try {
			Calendar now = Calendar.getInstance();
			// Calendar.MONTH is 0-based and is passed on as it is, with today's day and a time of
			// 12:30.
			area.setUpdateTime(now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 12, 30);
			// The true flag selects the schedule-slot rule instead of file age.
			assertTrue(WeatherCache.isStale(area, true));
		} finally {
			// Restored in finally, because the default zone is global and later tests need the
			// real one.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void groupFilesGiveEachCityItsForecastZippedOrNot() throws Exception {
		server = WeatherServer.start();
		server.putForecast("101090301", WeatherServer.day("晴", 20, 5, "北风", "北风", "微风"));
		server.putForecast("101090402", WeatherServer.day("中雪", -2, -9, "西北风", "西北风", "5-6级"));
		WeatherArea hebei = area("河北");
		// The same checks run against a plain and a zipped answer.
		for (boolean zipped : new boolean[] { false, true }) {
			server.setZipped(zipped);
			Map<WeatherArea, WeatherForecast[]> result = WeatherCache.fetchAllCities(hebei);

			// Every child of 河北 gets an entry, even the cities the server has no forecast for.
			assertEquals(hebei.children.size(), result.size());
			assertEquals("晴，5~20℃\n微风", result.get(area("101090301"))[0].describe());
			assertEquals("中雪，-9~-2℃\n5-6级", result.get(area("101090402"))[0].describe());
			// 101090101 is not served in this test, so its entry is an empty array, not null.
			assertEquals(0, result.get(area("101090101")).length);
		}
		assertTrue(server.requests().contains("weather.provider.example/tianqi/weather/bat/s_河北.bat"));
	}

	@Test
	public void bothParsersReadTheMm3Layout() {
		// Day i lists 2i as high and 1i as low, so day 7 is 26/16, with winds 南风 then 北风.
		StringBuilder page = new StringBuilder("<html><div class=\"m m3\" id=\"7d\">\n<ul>\n");
		for (int i = 0; i < 7; i++) {
			page.append("<li>\n<h1>").append(i + 1).append("日</h1>\n<p class=\"wea\">多云</p>\n")
					.append("<p class=\"tem\">\n<span>2").append(i).append("</span>/<span>1").append(i)
					.append("</span>\n</p>\n<p class=\"win\">\n<em>\n<span title=\"南风\"></span>\n")
					.append("<span title=\"北风\"></span>\n</em>\n<i>3-4级</i>\n</p>\n</li>\n");
		}
		page.append("</ul>\n</div></html>");

		WeatherForecast[] days = app.weather2.WeatherParser.parseSevenDayList(page.toString());
		assertEquals(7, days.length);
		assertEquals("多云，16~26℃\n3-4级", days[6].describe());
		// The other parser returns the raw bytes directly: 7 days of 8 bytes, 56 in all.
		byte[] raw = WeatherParser.parsePage(page.toString(), "101010100");
		assertEquals(56, raw.length);
		assertEquals(26, raw[6 * 8 + 2]);
		assertEquals(16, raw[6 * 8 + 3]);
		// Byte 5 of an item holds the second wind span's title.
		assertEquals(WeatherCodes.codeOf(WeatherCodes.WINDS, "北风"), raw[6 * 8 + 5]);
	}
}
