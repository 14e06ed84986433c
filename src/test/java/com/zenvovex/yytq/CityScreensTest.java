/*
 * Robolectric tests of added cities against a local WeatherServer. They cover the main screen's
 * CityViewPager with one CityFragment per city, deleting a city, and rebuilding after recreation.
 * They also cover CityInfoActivity showing served data, adding the city, and reporting no network
 * or no data. Results show up later than the calls that cause them, so tests wait with waitUntil.
 */
package com.zenvovex.yytq;

import static com.zenvovex.yytq.WeatherTestSupport.area;
import static com.zenvovex.yytq.WeatherTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.ui.CityCache;
import app.ui.WeatherArea;
import weatherserver.WeatherServer;

/** Added cities on the main screen's city pager and on CityInfoActivity, with served, missing or no data. */
@RunWith(RobolectricTestRunner.class)
public class CityScreensTest {
	private WeatherServer server;

	@Before
	public void setUp() throws Exception {
		server = WeatherServer.start();
	}

	@After
	public void tearDown() throws Exception {
		WeatherTestSupport.loadsEnd();
		server.stop();
	}

	private static String text(CityFragment page, int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void addedCitiesShowTheirServedForecastsAndCanBeRemoved() throws Exception {
		server.putForecast("101070101", WeatherServer.day("晴", 10, -2, "北风", "北风", "3-4级"));
		server.putForecast("101070201", WeatherServer.day("小雨", 12, 6, "东风", "东风", "微风"));
		// The third argument splits the two lists: both codes are in listDownloadedCities, but
		// only 101070101, set with true, is in getDownloadedCities.
		CityCache.setDownloaded("101070101", true, true);
		CityCache.setDownloaded("101070201", true, false);
		assertEquals(2, CityCache.listDownloadedCities(TimePlayApp.app).length);
		assertEquals(Arrays.asList(area("101070101")), Arrays.asList(CityCache.getDownloadedCities(TimePlayApp.app)));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final CityPagerAdapter pages = (CityPagerAdapter) ((CityViewPager) main.findViewById(R.id.chengshi_main_content)).getAdapter();
		assertEquals(2, pages.getCount());
		// The today text is the weather, a full-width comma, then low~high, so day("晴", 10, -2, …)
		// gives "晴，-2~10℃".
		waitUntil(() -> pages.fragments.stream().allMatch(p -> p.getView() != null && text(p, R.id.todaytext).startsWith(
				p.getCity().fileName.equals("101070101") ? "晴，-2~10℃" : "小雨，6~12℃")));

		CityFragment shenyang = pages.fragments.stream().filter(p -> p.getCity().fileName.equals("101070101")).findFirst().get();
		// performClick works on a zero-size view, so the laid-out height is checked separately.
		assertTrue("the button has a size to be tapped", shenyang.getView().findViewById(R.id.delcity).getHeight() > 0);
		shenyang.getView().findViewById(R.id.delcity).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.okbutton).performClick();
		// The pager drops the page later, so the count is awaited; the remaining list then holds
		// only 101070201.
		waitUntil(() -> pages.getCount() == 1);
		assertEquals(Arrays.asList(area("101070201")), Arrays.asList(CityCache.listDownloadedCities(TimePlayApp.app)));
	}

	@Test
	public void mainScreenWithACityIsRebuiltAfterASystemRecreation() {
		CityCache.setDownloaded("101070101", true, true);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// recreate() goes through the system save-and-restore path, and the pager must come back
		// with the one added city.
		main.recreate();
		assertEquals(1, ((CityViewPager) main.get().findViewById(R.id.chengshi_main_content)).getAdapter().getCount());
	}

	private CityInfoActivity openCityInfo(String code) {
		area(code); // the region index is loaded before any city screen opens
		return Robolectric.buildActivity(CityInfoActivity.class, new Intent().putExtra("code", code)).setup().get();
	}

	@Test
	public void cityInfoShowsTheServedForecastAndAddsTheCity() throws Exception {
		server.putForecast("101070301", WeatherServer.day("多云转阴", 15, 3, "南风", "北风", "4-5级"));
		final CityInfoActivity info = openCityInfo("101070301");
		final TextView today = info.findViewById(R.id.todaytext);
		// "多云转阴" stays whole in the text, followed by the low 3 and the high 15.
		waitUntil(() -> today.getText().toString().startsWith("多云转阴，3~15℃"));

		info.findViewById(R.id.addcity).performClick();
		assertTrue(Arrays.asList(CityCache.listDownloadedCities(info)).contains(area("101070301")));

		info.onLoadingStarted();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().onBackPressed();
		assertFalse("back closes the loading dialog", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withoutNetworkCityInfoSaysSo() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) TimePlayApp.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the screen shows "网络未连接" and the server's empty request log
		// shows nothing was sent.
		shadowOf(cm).setActiveNetworkInfo(null);
		openCityInfo("101070401");
		waitUntil(() -> "网络未连接".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void withTheServerStoppedCityInfoShowsNoData() throws Exception {
		// With the server down, the city name 本溪 gains "(无数据)".
		server.stop();
		final TextView name = openCityInfo("101070501").findViewById(R.id.cityname);
		waitUntil(() -> name.getText().toString().equals("本溪(无数据)"));
	}
}
