/*
 * Robolectric tests of two background paths that fill the weather cache. The first configures a
 * TianqiWidgetProvider widget by picking a province in SelectZhuoCityActivity. The second sends a
 * PowerAlarmreceiver broadcast with "playalarm" false, which fetches the added cities. Both read
 * from a local WeatherServer and are awaited with waitUntil.
 */
package com.zenvovex.yytq;

import static com.zenvovex.yytq.WeatherTestSupport.area;
import static com.zenvovex.yytq.WeatherTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ui.CityCache;
import app.weather2.FileUtils;
import weatherserver.WeatherServer;

/** The weather widget configured by SelectZhuoCityActivity, and the background preload. */
@RunWith(RobolectricTestRunner.class)
public class CityWidgetTest {
	/**
	 * Started inside each test and stopped in tearDown, so every test must start it.
	 */
	private WeatherServer server;

	@After
	public void tearDown() throws Exception {
		WeatherTestSupport.loadsEnd();
		server.stop();
	}

	@Test
	public void widgetShowsTheProvinceChosenForIt() throws Exception {
		server = WeatherServer.start();
		server.putForecast("101240101", WeatherServer.day("晴", 31, 22, "南风", "南风", "微风"));
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(TimePlayApp.app));
		final int id = widgets.createWidget(TianqiWidgetProvider.class, R.layout.tianqi_widget);

		SelectZhuoCityActivity select = Robolectric.buildActivity(SelectZhuoCityActivity.class,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
		// Reuses CityPickTest's helper on the province list; 江西 leads to 101240101, the code the
		// server was given.
		CityPickTest.pick((ListView) select.findViewById(R.id.citylistviewsheng), "江西");

		waitUntil(() -> "刷新完成".equals(ShadowToast.getTextOfLatestToast()));
		final View widget = widgets.getViewFor(id);
		waitUntil(() -> ((TextView) widget.findViewById(R.id.maxt)).getText().toString().startsWith("最高 "));
		assertEquals("江西", ((TextView) widget.findViewById(R.id.cityname)).getText().toString());
		// The served low of 22 is also stored on the area object that area() returns.
		assertEquals(22, (int) area("101240101").lowTemp1);
	}

	@Test
	public void preloadFetchesTheAddedCitiesInTheBackground() throws Exception {
		server = WeatherServer.start();
		server.putForecast("101080101", WeatherServer.day("扬沙", 12, 0, "西北风", "西北风", "6-7级"));
		CityCache.setDownloaded("101080101", true, true);

		// The receiver is called directly with "playalarm" false; the test then waits only for the
		// city's cache file and its text.
		new PowerAlarmreceiver().onReceive(TimePlayApp.app,
				new Intent("com.zenvovex.yytq.powerattimeaction").putExtra("playalarm", false));

		final File cache = FileUtils.getWeatherFile(area("101080101"));
		waitUntil(() -> cache.length() == 64);
		assertTrue(area("101080101").weatherText1.startsWith("扬沙，0~12℃"));
	}
}
