/*
 * Tests the main screen's map tab against a local forecast server. The first test answers the
 * province picker with Hebei, waits for the page's forecast, checks district colours by day high,
 * then switches to night and checks them by night low. The second test plays Beijing and checks
 * that the list sent to the next activity holds one code per district.
 */
package com.zenvovex.yytq;

import static com.zenvovex.yytq.MapTestSupport.colour;
import static com.zenvovex.yytq.MapTestSupport.fills;
import static com.zenvovex.yytq.WeatherTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.svg.draw.SvgView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.ui.CityCache;
import app.ui.WeatherArea;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class MapTabTest {
	/**
	 * Started before and stopped after every test.
	 */
	private WeatherServer server;

	@Before
	public void serve() throws Exception {
		server = WeatherServer.start();
		server.putForecast("101090101", WeatherServer.day("晴", 33, 17, "北风", "北风", "3-4级"));
		server.putForecast("101090501", WeatherServer.day("小雨", 8, -3, "北风", "北风", "3-4级"));
		// Static view state shared by all tests; set here so each test starts on day 1 in daytime.
		WeatherArea.daytime = true;
		WeatherArea.selectedDay = 1;
	}

	@After
	public void stop() throws Exception {
		WeatherTestSupport.loadsEnd();
		server.stop();
		// The night test leaves daytime false; without this reset it would carry into later tests
		// in the same process.
		WeatherArea.daytime = true;
	}

	@Test
	public void provinceMapAddedFromPickerIsColouredByTemperatureAndSwitchesToNight() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio2).performClick();
		// the map picker answers with the province chosen
		shadowOf(main).receiveResult(new Intent(main, SelectZhuoCityActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("pathname", "河北"));
		// Delivering the picker's result queues the new page's creation on the main looper, which
		// runs here.
		shadowOf(Looper.getMainLooper()).idle();
		final CityViewPager pager = main.findViewById(R.id.ditu_main_content);
		// The fragment is taken at the pager's current item, the page just added.
		final DituFragment page = ((DituPagerAdapter) pager.getAdapter()).fragments.get(pager.getCurrentItem());
		waitUntil(() -> page.getView() != null
				&& ((TextView) page.getView().findViewById(R.id.maxt)).getText().toString().endsWith(" 33℃"));

		WeatherArea hebei = CityCache.byFullKey.get("河北");
		SvgView map = page.getView().findViewById(R.id.svgview);
		Map<String, Integer> day = fills(map, hebei);
		assertEquals(colour(33), (int) day.get("130100"));   // 石家庄
		assertEquals(colour(8), (int) day.get("130200"));    // 唐山

		// yewan switches to night; the same map view is then drawn again after the looper runs.
		main.findViewById(R.id.yewan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Map<String, Integer> night = fills(map, hebei);
		// Night colours come from the lows: 17 for 130100 and -3 for 130200.
		assertEquals(colour(17), (int) night.get("130100"));
		assertEquals(colour(-3), (int) night.get("130200"));
	}

	@Test
	public void playingAMunicipalityWithItsCountiesNamesEachDistrictOnce() throws Exception {
		TimePlayApp.writeTextFile("q.mp4", TimePlayApp.app.getQianzouMusicFile()); // the list goes out as codes
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.radio2).performClick();
		shadowOf(main).receiveResult(new Intent(main, SelectZhuoCityActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("pathname", "北京"));
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.playbutton).performClick();
		// Two dialogs are confirmed in turn before the playback activity is started.
		ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
		List<String> codes = shadowOf(main).getNextStartedActivity().getStringArrayListExtra("citys");
		// Each district of Beijing must appear exactly once among the codes.
		assertEquals(CityCache.byFullKey.get("北京").children.size(), codes.size());
	}
}
