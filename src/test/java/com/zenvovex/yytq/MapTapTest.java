/*
 * Checks how taps on a province map are handled. showMap opens a map screen and draws it once,
 * centre finds a point inside a named shape, and touch sends the gesture there. A tap on a
 * district without its own map opens its weather; a tap inside an area that has a map opens a
 * chooser between that map and the weather; a tap in a gap or a drag across shapes opens nothing.
 */
package com.zenvovex.yytq;

import static com.zenvovex.yytq.MapTestSupport.centre;
import static com.zenvovex.yytq.MapTestSupport.fills;
import static com.zenvovex.yytq.MapTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;

import com.zenvovex.android.nftq.R;
import com.zenvovex.yytq.svg.draw.SvgView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.CityCache;
import app.ui.CityChooserDialog;
import app.ui.WeatherArea;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class MapTapTest {
	/**
	 * A fresh server per test, so map screens load their forecasts from it.
	 */
	private WeatherServer server;

	@Before
	public void serve() throws Exception {
		server = WeatherServer.start();
	}

	@After
	public void stop() throws Exception {
		WeatherTestSupport.loadsEnd();
		server.stop();
	}

	/** The map screen of an area, drawn once as the user sees it before tapping. */
	private static DituInfoActivity showMap(String key) {
		CityCache.ensureLoaded();   // as the main screen has done before any map opens
		Intent in = new Intent(TimePlayApp.app, DituInfoActivity.class).putExtra("pathname", key);
		DituInfoActivity a = Robolectric.buildActivity(DituInfoActivity.class, in).setup().get();
		// The map is drawn once before any tap, as it would be on screen; the returned colours are
		// not used.
		fills((SvgView) a.findViewById(R.id.svgview), CityCache.byFullKey.get(key));
		return a;
	}

	/**
	 * Searches all shown dialogs, not only the latest, and returns null when no chooser is
	 * showing.
	 */
	private static CityChooserDialog chooser() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof CityChooserDialog) {
				return (CityChooserDialog) d;
			}
		}
		return null;
	}

	@Test
	public void tapOnDistrictOpensItsWeatherAndOnLargerAreaTheChooser() {
		// 石家庄 has no map of its own: its weather page opens
		DituInfoActivity hebei = showMap("河北");
		// A tap is down and up at one point, so touch sends no move in between.
		Point p = centre(CityCache.byFullKey.get("河北"), "130100");
		touch((SvgView) hebei.findViewById(R.id.svgview), p, p);
		Intent next = shadowOf(hebei).getNextStartedActivity();
		assertEquals(CityInfoActivity.class.getName(), next.getComponent().getClassName());
		// The weather page is opened with the district's forecast code.
		assertEquals("101090101", next.getStringExtra("code"));

		// 琼中 lies in 三亚, which has a map: the chooser offers that map or 琼中's weather
		DituInfoActivity hainan = showMap("海南");
		p = centre(CityCache.byFullKey.get("海南"), "469030");
		touch((SvgView) hainan.findViewById(R.id.svgview), p, p);
		CityChooserDialog chooser = chooser();
		assertEquals("三亚地图", chooser.mapButton.getText().toString());
		assertEquals("琼中天气", chooser.cityButton.getText().toString());
		assertTrue("the dialog theme floats it", chooser.getWindow().isFloating());
		chooser.mapButton.performClick();
		Intent map = shadowOf(hainan).getNextStartedActivity();
		assertEquals(DituInfoActivity.class.getName(), map.getComponent().getClassName());
		// The map button opens the sub-area's map by its full key, province and area joined by
		// "-".
		assertEquals("海南-三亚", map.getStringExtra("pathname"));
	}

	@Test
	public void gapsAndDragsAreNoTaps() {
		DituInfoActivity hebei = showMap("河北");
		WeatherArea area = CityCache.byFullKey.get("河北");
		SvgView map = hebei.findViewById(R.id.svgview);
		Point a = centre(area, "130100"), b = centre(area, "130200");
		// between two neighbouring shapes
		Point gap = new Point((a.x + b.x) / 2, a.y);
		assertFalse(map.onTap(gap));
		// a drag that starts on a shape and ends on another
		touch(map, a, b);
		assertNull(shadowOf(hebei).getNextStartedActivity());
		assertNull(chooser());
	}
}
