/*
 * Robolectric tests for the home-screen widget. Each test starts the local WeatherServer, creates
 * a widget through the shadow AppWidgetManager and binds it to the 河北 area. It then drives
 * TianqiWidgetProvider and polls the main looper with waitUntil until the drawing, made off the
 * main thread, reaches the widget's ImageView. The @After step drains CityCache's loader threads
 * before the server goes away.
 */
package com.zenvovex.yytq;

import static com.zenvovex.yytq.WeatherTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.ImageView;

import com.zenvovex.android.nftq.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.svg.SvgPath;
import app.ui.CityCache;
import app.ui.WeatherArea;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class MapWidgetTest {
	/**
	 * Each test starts it, and stop() stops it.
	 */
	private WeatherServer server;

	@After
	public void stop() throws Exception {
		// Runs before server.stop(), so the city loads still in flight end while the server still
		// answers them.
		WeatherTestSupport.loadsEnd();
		server.stop();
	}

	@Test
	public void widgetDrawsTheMapOfItsAreaWithTheServedForecast() throws Exception {
		server = WeatherServer.start();
		server.putForecast("101090101", WeatherServer.day("晴", 30, 20, "北风", "北风", "3-4级"));
		AppWidgetManager manager = AppWidgetManager.getInstance(TimePlayApp.app);
		// The returned id is the key for saving the widget's city and for looking up its views.
		int id = shadowOf(manager).createWidget(TianqiWidgetProvider.class, R.layout.tianqi_widget);
		CityCache.ensureLoaded();   // as the widget's city picker has done
		TimePlayApp.app.saveZhuocity("河北", id);

		TianqiWidgetProvider.updateWidget(TimePlayApp.app, 1, false, id);
		final ImageView image = shadowOf(manager).getViewFor(id).findViewById(R.id.svgview);
		// The map is drawn in the background and posted back, so the ImageView stays empty until
		// the looper has run that post.
		waitUntil(() -> image.getDrawable() != null);

		Bitmap map = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// The rendered map is exactly as wide as the display.
		assertEquals(TimePlayApp.app.getResources().getDisplayMetrics().widthPixels, map.getWidth());
		// the drawing linked every shape of 河北's map to its area, which holds the served forecast
		WeatherArea hebei = CityCache.byFullKey.get("河北");
		for (SvgPath shape : hebei.getTileLayout(TimePlayApp.app).getPaths()) {
			// Each shape's parent must be the very child area whose code equals the shape's id,
			// found through findChild.
			assertEquals(hebei.findChild(shape.getId()), shape.parent);
		}
		// Child 130100 reports 30, the first number served for 101090101, so the served forecast
		// reached the area through that child.
		assertEquals(30, (int) hebei.findChild("130100").getValue(1, false));
	}

	@Test
	public void offlineRefreshRedrawsTheWidgetAndOpensTheWifiSettings() throws Exception {
		server = WeatherServer.start();
		// A null active network makes the device look offline to the refresh path.
		shadowOf((ConnectivityManager) TimePlayApp.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AppWidgetManager manager = AppWidgetManager.getInstance(TimePlayApp.app);
		int id = shadowOf(manager).createWidget(TianqiWidgetProvider.class, R.layout.tianqi_widget);
		CityCache.ensureLoaded();
		TimePlayApp.app.saveZhuocity("河北", id);

		// The refresh action carries the widget id as its suffix, so the provider knows which
		// widget to refresh.
		new TianqiWidgetProvider().onReceive(TimePlayApp.app, new Intent("com.zenvovex.yytq.refresh-" + id));
		// Offline, the refresh opens the Wi-Fi settings screen, and the two waits below show it
		// still redraws the widget.
		waitUntil(() -> shadowOf(TimePlayApp.app).peekNextStartedActivity() != null);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(TimePlayApp.app).getNextStartedActivity().getAction());
		final ImageView image = shadowOf(manager).getViewFor(id).findViewById(R.id.svgview);
		waitUntil(() -> image.getDrawable() != null);
	}
}
