/*
 * Tests WeatherUpdater.refresh and CityCache.downloadCity against the local WeatherServer. It
 * covers one city fetched as a .bat, one city fetched as an HTML page when FileUtils.serverPath
 * points at the page host, and group refreshes of a province (s_ file) and a city (d_ file).
 * recorder captures the listener callbacks into a calls() list. Each test gets a fresh server, and
 * the static serverPath is cleared afterwards.
 */
package com.zenvovex.yytq;

import static com.zenvovex.yytq.WeatherTestSupport.area;
import static com.zenvovex.yytq.WeatherTestSupport.calls;
import static com.zenvovex.yytq.WeatherTestSupport.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;

import app.ui.CityCache;
import app.ui.WeatherArea;
import app.util.WeatherCodes;
import app.weather.WeatherUpdater;
import app.weather2.FileUtils;
import weatherserver.WeatherServer;

/** Refreshing one city (.bat and HTML page) and a province or city group (s_ / d_ files). */
@RunWith(RobolectricTestRunner.class)
public class WeatherRefreshTest {
	private WeatherServer server;

	@Before
	public void setUp() throws Exception {
		server = WeatherServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
		// serverPath is static and one test sets it, so clearing it keeps the page mode from
		// leaking into later tests.
		FileUtils.serverPath = null;
	}

	@Test
	public void refreshOneCitySavesAndReloadsItsForecast() throws Exception {
		// Two days are served; they become weatherText1 and weatherText2.
		server.putForecast("101100101", WeatherServer.day("晴转多云", 25, 13, "北风", "南风", "3-4级"),
				WeatherServer.day("小雨", 18, 9, "东风", "东风", "微风"));
		WeatherArea taiyuan = area("101100101");
		List<String> calls = calls();

		CityCache.downloadCity(false, TimePlayApp.app, recorder(calls), taiyuan, false);

		// The message lists every callback heard, should the state change be missing.
		assertTrue(calls.toString(), calls.contains("onStateChanged"));
		assertEquals("晴转多云，13~25℃\n3-4级", taiyuan.weatherText1);
		assertEquals("小雨，9~18℃\n微风", taiyuan.weatherText2);
		assertEquals(64, FileUtils.getWeatherFile(taiyuan).length());
		// the saved cache fills the area again when the next fetch fails
		server.stop();
		// Blanks the area, so only the saved file can restore its text once the server is gone.
		taiyuan.setRawData(new byte[56]);
		taiyuan.weatherText1 = "";
		WeatherUpdater.refresh(TimePlayApp.app, taiyuan, recorder(calls), false);
		assertEquals("晴转多云，13~25℃\n3-4级", taiyuan.weatherText1);
	}

	@Test
	public void refreshFromWeatherComPageUsesTheHtmlParser() {
		server.putForecast("101100201", WeatherServer.day("阵雨", 22, 11, "西风", "西风", "4-5级"),
				WeatherServer.day("晴", 20, 8, "北风", "南风", "微风"));
		// The city is now fetched as <code>.shtml from this path and read by the HTML parser.
		FileUtils.serverPath = "www.weather.com.cn/weather/";
		WeatherArea datong = area("101100201");

		WeatherUpdater.refresh(TimePlayApp.app, datong, recorder(calls()), false);

		assertTrue(server.requests().contains("www.weather.com.cn/weather/101100201.shtml"));
		assertEquals("阵雨，11~22℃\n4-5级", datong.weatherText1);
		// Byte 2 of the first item is the high, 22.
		assertEquals(22, datong.getRawData()[2]);
		// Offset 8 starts the second day, and its byte 5 holds that day's second wind, 南风.
		assertEquals(WeatherCodes.codeOf(WeatherCodes.WINDS, "南风"), datong.getRawData()[8 + 5]);
		// a page that fails to load leaves the city's update time as it was
		WeatherArea changchun = area("101060101");
		Date before = changchun.getUpdateTime();
		WeatherUpdater.refresh(TimePlayApp.app, changchun, recorder(calls()), false);
		assertEquals(before, changchun.getUpdateTime());
	}

	@Test
	public void groupRefreshFillsEveryCityOfTheGroup() {
		server.putForecast("101100301", WeatherServer.day("霾", 9, 1, "北风", "北风", "微风"));
		server.putForecast("101010300", WeatherServer.day("大雪", -3, -11, "北风", "北风", "5-6级"));
		server.putForecast("101010200", WeatherServer.day("阴", 4, -5, "北风", "北风", "微风"));

		// A province key fetches an s_ file, and a "city-city" key a d_ file.
		WeatherUpdater.refresh(TimePlayApp.app, area("山西"), recorder(calls()), false);
		WeatherUpdater.refresh(TimePlayApp.app, area("北京-北京"), recorder(calls()), false);

		assertTrue(server.requests().contains("weather.provider.example/tianqi/weather/bat/s_山西.bat"));
		assertTrue(server.requests().contains("weather.provider.example/tianqi/weather/bat/d_北京-北京.bat"));
		assertEquals("霾，1~9℃\n微风", area("101100301").weatherText1);
		assertEquals("大雪，-11~-3℃\n5-6级", area("101010300").weatherText1);
		assertEquals("阴，-5~4℃\n微风", area("101010200").weatherText1);
		// The group refresh also saves a cache file for each city.
		assertEquals(64, FileUtils.getWeatherFile(area("101010200")).length());
	}
}
