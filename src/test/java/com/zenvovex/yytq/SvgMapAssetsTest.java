/*
 * Checks the SVG map assets and the parser. The first test walks every loaded area that has a map
 * of its own. It parses that map with getTileLayout, links each shape to a sub-area by its id,
 * checks the bounds fit the window, and counts the maps. The second builds an APK zip holding one
 * t.svg asset at run time, hands it to SvgParser through a context whose getAssets returns a
 * manager on that zip, and checks which shapes and text style survive.
 */
package com.zenvovex.yytq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.city.CityCodes;
import app.svg.SvgDocument;
import app.svg.SvgParser;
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
			// Level-2 areas are skipped, and so are areas for which pickAvailable returns another
			// area, since they draw a different area's map.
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
				// The message holds the key and the path id, so a failure names the shape.
				assertNotNull(area.resourceKey + " " + path.getId(), sub);
				linked.add(sub);
				RectF bounds = new RectF();
				path.getPath().computeBounds(bounds, true);
				// Rect.contains is half-open, so the truncated top-left must lie strictly before
				// right and bottom, while the right and bottom edges may reach the window's edges.
				assertTrue(area.resourceKey, window.contains((int) bounds.left, (int) bounds.top)
						&& bounds.right <= window.right && bounds.bottom <= window.bottom);
			}
			// The linked set must equal the set of all sub-areas, so every sub-area has at least
			// one shape and no shape points elsewhere.
			assertEquals(area.resourceKey, new HashSet<WeatherArea>(area.getAreaMap().values()), linked);
		}
		// Adding or removing a shipped map changes this count.
		assertEquals(38, maps);
	}

	/** A drawing with a shape the parser skips before its Z, and a label styled beyond its colour. */
	@Test
	public void otherDrawingsAreRead() throws Exception {
		File apk = File.createTempFile("drawing", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/t.svg"));
			// Path b is written with H and V commands, and the text's style carries a font-size
			// after its fill.
			zip.write(("<svg viewBox=\"0 0 100 100\"><g><path id=\"a\" d=\"M0 0L50 0L50 50Z\"/>"
					+ "<path id=\"b\" d=\"M0 0H9V9Z\"/><path id=\"c\" d=\"M1 1L9 1L9 9Z\"/>"
					+ "<text x=\"5\" y=\"5\" style=\"fill:#FF0000;font-size:12px\">x</text></g></svg>").getBytes("UTF-8"));
		}
		final AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		// The wrapper's getAssets returns the manager above, so the parser reads t.svg from the
		// temporary zip.
		SvgDocument doc = new SvgParser().parse(new ContextWrapper(TimePlayApp.app) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		}, "t.svg");
		// One of the three paths is dropped.
		assertEquals(2, doc.getPaths().size());
		// The fill #FF0000 still becomes Color.RED even though more style follows it.
		assertEquals(Color.RED, doc.getTexts().get(0).color);
	}
}
