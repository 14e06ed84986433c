package com.zenvovex.yytq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import app.city.CityCodes;
import app.svg.SvgDocument;
import app.svg.SvgPath;
import app.ui.CityCache;
import app.ui.WeatherArea;

@RunWith(RobolectricTestRunner.class)
public class SvgMapAssetsTest {

	/**
	 * Every area of the region index that has a map of its own: the parser reads it, fits it into
	 * the window, and every shape is one of the area's sub-areas, each sub-area having a shape.
	 */
	@Test
	public void everyShippedMapLinksAShapeToEachSubArea() {
		Rect window = WeatherArea.getWindowRect(TimePlayApp.app);
		int maps = 0;
		for (WeatherArea area : CityCache.ensureLoaded().values()) {
			if (area.level == 2 || CityCodes.pickAvailable(area) != area) {
				continue;
			}
			maps++;
			SvgDocument doc = area.getTileLayout(TimePlayApp.app);
			assertNotNull(area.resourceKey, doc);
			assertFalse(area.resourceKey, doc.getPaths().isEmpty());
			Set<WeatherArea> linked = new HashSet<WeatherArea>();
			for (SvgPath path : doc.getPaths()) {
				WeatherArea sub = area.findChild(path.getId());
				assertNotNull(area.resourceKey + " " + path.getId(), sub);
				linked.add(sub);
				RectF bounds = new RectF();
				path.getPath().computeBounds(bounds, true);
				assertTrue(area.resourceKey, window.contains((int) bounds.left, (int) bounds.top)
						&& bounds.right <= window.right && bounds.bottom <= window.bottom);
			}
			assertEquals(area.resourceKey, new HashSet<WeatherArea>(area.getAreaMap().values()), linked);
		}
		assertEquals(38, maps);
	}
}
