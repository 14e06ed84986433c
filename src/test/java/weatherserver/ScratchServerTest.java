package weatherserver;

import static org.junit.Assert.*;

import app.ui.CityCache;
import app.ui.WeatherArea;
import app.weather.PlayerListener;
import app.weather.WeatherForecast;
import app.weather2.FileUtils;
import app.weather2.WeatherCache;
import app.weather2.WeatherParser;
import com.zenvovex.yytq.TimePlayApp;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchServerTest {

	static String show(WeatherForecast[] f) {
		StringBuilder b = new StringBuilder();
		for (WeatherForecast d : f) b.append(d.describe()).append(" H").append(d.getHighTemp()).append(" L").append(d.getLowTemp()).append(" | ");
		return b.toString();
	}

	@Test
	public void all() throws Exception {
		WeatherServer server = WeatherServer.start();
		server.putForecast("101010100",
				WeatherServer.day("晴转多云", 25, 13, "北风", "南风", "3-4级"),
				WeatherServer.day("小雨", null, 10, "东风", "东风", "微风"),
				WeatherServer.day("雷阵雨", 30, 20, "西风", "西风", "4-5级"));
		server.putForecast("101010300", WeatherServer.day("阴", -2, -9, "西北风", "北风", "5-6级"));
		CityCache.ensureLoaded();
		System.out.println("app=" + TimePlayApp.app + " byCode=" + CityCache.byCode.size());
		WeatherArea bj = CityCache.byCode.get("101010100");
		WeatherArea cy = CityCache.byCode.get("101010300");

		WeatherForecast[] f = WeatherCache.loadCachedDays(bj, false);
		System.out.println("bat bj: " + show(f));
		assertEquals(7, f.length);
		assertEquals(Integer.valueOf(25), f[0].getHighTemp());
		assertEquals(Integer.valueOf(13), f[0].getLowTemp());
		assertNull(f[1].getHighTemp());
		assertEquals(Integer.valueOf(30), f[6].getHighTemp());
		byte[] batRaw = bj.getRawData();
		System.out.println("bat cy zhubo: " + show(WeatherCache.loadCachedDays(cy, true)));

		final String[] got = new String[1];
		PlayerListener l = new PlayerListener() {
			public void onStateChanged(WeatherArea a) { got[0] = "changed " + a.weatherText1; }
			public void onStateSwitched(WeatherArea a) { got[0] = "switched"; }
			public void onMuteChanged(boolean b) { got[0] = "offline"; }
			public void onStart2() {}
			public void onStop() {}
		};
		CityCache.downloadCity(false, RuntimeEnvironment.getApplication(), l, cy, false);
		System.out.println("downloadCity cy: " + got[0] + " file=" + TimePlayApp.getWeatherFile(cy) + " exists=" + TimePlayApp.getWeatherFile(cy).exists() + " " + cy.weatherText1 + " " + cy.weatherText2);
		assertTrue(got[0].startsWith("changed"));

		for (boolean zip : new boolean[] { false, true }) {
			server.setZipped(zip);
			WeatherArea prov = CityCache.byFullKey.get("北京");
			Map<WeatherArea, WeatherForecast[]> m = WeatherCache.fetchAllCities(prov);
			for (Map.Entry<WeatherArea, WeatherForecast[]> e : m.entrySet())
				if (e.getValue().length > 0) System.out.println("group zip=" + zip + " " + e.getKey().fileName + ": " + show(e.getValue()));
			assertEquals(7, m.get(bj).length);
			assertEquals(Integer.valueOf(-9), m.get(cy)[0].getLowTemp());
		}

		FileUtils.serverPath = "www.weather.com.cn/weather/";
		assertTrue(WeatherCache.isWeatherComSource());
		WeatherForecast[] h = WeatherParser.fetchWeather(bj);
		System.out.println("html bj: " + show(h));
		assertEquals(7, h.length);
		assertEquals(Integer.valueOf(25), h[0].getHighTemp());
		assertNull(h[1].getHighTemp());
		System.out.println("raw html " + Arrays.toString(bj.getRawData()) + "\nraw bat  " + Arrays.toString(batRaw));
		FileUtils.serverPath = null;

		System.out.println("shishi none: [" + FileUtils.readText("http://weather-app.example/tianqi/weather/shishi.txt") + "]");
		server.putText("shishi.txt", "http://baidu.weather.com.cn/mweather1d/");
		assertEquals("http://baidu.weather.com.cn/mweather1d/", FileUtils.readText("http://weather-app.example/tianqi/weather/shishi.txt"));
		System.out.println("requests " + server.requests());

		server.stop();
		assertEquals(0, WeatherCache.loadCachedDays(bj, false).length);
		got[0] = null;
		CityCache.downloadCity(false, RuntimeEnvironment.getApplication(), l, bj, false);
		System.out.println("after stop downloadCity: " + got[0]);
	}
}
