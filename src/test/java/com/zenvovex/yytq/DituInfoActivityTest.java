/*
 * Checks a province's map screen against a local forecast server. The first test serves two days
 * for two cities, opens the Hebei map on day 1, waits for the header temperature, and compares
 * each district's fill with the colour of its day high; it then switches to day 2, adds the map,
 * and checks that back closes the loading dialog. The second test reads LoadingDialog's private
 * watchdog thread by reflection and expects dismiss() to end it.
 */
package com.zenvovex.yytq;

import static com.zenvovex.yytq.MapTestSupport.colour;
import static com.zenvovex.yytq.MapTestSupport.fills;
import static com.zenvovex.yytq.WeatherTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenvovex.android.nftq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.ui.CityCache;
import app.ui.LoadingDialog;
import app.ui.WeatherArea;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class DituInfoActivityTest {
	/**
	 * Started only by the first test, which is why stop() checks for null.
	 */
	private WeatherServer server;

	@After
	public void stop() throws Exception {
		WeatherTestSupport.loadsEnd();
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void mapScreenColoursTheChosenDayAndAddsTheMap() throws Exception {
		server = WeatherServer.start();
		// Each city gets two days: the first day's highs colour day 1 and the second day's highs
		// colour day 2.
		server.putForecast("101090101", WeatherServer.day("晴", 30, 20, "北风", "北风", "3-4级"),
				WeatherServer.day("阴", 12, 3, "北风", "北风", "3-4级"));
		server.putForecast("101090501", WeatherServer.day("小雪", 2, -8, "北风", "北风", "3-4级"),
				WeatherServer.day("大雪", -12, -20, "北风", "北风", "3-4级"));
		CityCache.ensureLoaded();   // as the main screen has done before any map opens
		Intent in = new Intent(TimePlayApp.app, DituInfoActivity.class).putExtra("pathname", "河北").putExtra("day", 1);
		final DituInfoActivity a = Robolectric.buildActivity(DituInfoActivity.class, in).setup().get();
		// The header shows the first city's day 1 high once the forecast has arrived; the map is
		// read only after that.
		waitUntil(() -> ((TextView) a.findViewById(R.id.maxt)).getText().toString().endsWith(" 30℃"));

		WeatherArea hebei = CityCache.byFullKey.get("河北");
		Map<String, Integer> day1 = fills(a.findViewById(R.id.svgview), hebei);
		// 130100 takes the colour of 30 from 101090101 and 130200 the colour of 2 from 101090501.
		assertEquals(colour(30), (int) day1.get("130100"));
		assertEquals(colour(2), (int) day1.get("130200"));

		a.findViewById(R.id.day2).performClick();
		// The day change is handled on the main looper, which must run before the map is drawn
		// again.
		shadowOf(Looper.getMainLooper()).idle();
		Map<String, Integer> day2 = fills(a.findViewById(R.id.svgview), hebei);
		assertEquals(colour(12), (int) day2.get("130100"));
		assertEquals(colour(-12), (int) day2.get("130200"));

		a.findViewById(R.id.addcity).performClick();
		// Adding the map writes the area's map file and hides the add button.
		assertTrue(TimePlayApp.getMapFile(hebei).exists());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.addcity).getVisibility());

		// The loading callback is called directly so the dialog shows without a real slow load.
		a.onLoadingStarted();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().onBackPressed();
		assertFalse("back closes the loading dialog", ShadowDialog.getLatestDialog().isShowing());
	}

	/** The map screen's loading dialog, closed by dismiss(), stops the watchdog that would end the app. */
	@Test
	public void dismissedLoadingDialogStopsItsWatchdog() throws Exception {
		LoadingDialog dialog = new LoadingDialog(TimePlayApp.app);
		java.lang.reflect.Field field = LoadingDialog.class.getDeclaredField("watchdog");
		field.setAccessible(true);
		Thread watchdog = (Thread) field.get(dialog);
		// If dismiss() left the watchdog running, join would wait the full 5 s and the assertion
		// would fail.
		dialog.dismiss();
		watchdog.join(5000);
		assertFalse(watchdog.isAlive());
	}
}
