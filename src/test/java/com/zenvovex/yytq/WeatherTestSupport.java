/*
 * Helpers shared by the tests. waitUntil idles the main looper until a condition holds. loadsEnd
 * reads CityCache's private static threads map by reflection and waits for every thread in it to
 * end. area looks an area up by code or by full key. recorder builds a dynamic-proxy
 * PlayerListener that appends the callback names it hears to a list made by calls().
 */
package com.zenvovex.yytq;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.ui.CityCache;
import app.ui.WeatherArea;
import app.weather.PlayerListener;

/** Shared bits of the City and Weather tests (not a test itself). */
class WeatherTestSupport {

	/** Runs the main looper until the condition holds (background loads post back to it). */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds with a 20 ms sleep make about 10 s; the looper is idled before each check, so
		// a condition met by the first idle returns at once.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not reached in 10 s");
	}

	/**
	 * Waits for the city loads a test started: a load that ends after the test would post to the
	 * main looper while the next test is being set up.
	 */
	static void loadsEnd() throws Exception {
		Field threads = CityCache.class.getDeclaredField("threads");
		threads.setAccessible(true);
		// The static field is read with a null target, and its values are taken as Threads.
		Map<?, Thread> running = (Map<?, Thread>) threads.get(null);
		// Threads that have ended or never started are not alive, so an empty or finished map
		// passes at once.
		waitUntil(() -> running.values().stream().noneMatch(Thread::isAlive));
	}

	/**
	 * Codes such as 101090101 are found in byCode; keys such as 河北 or 北京-北京 fall through to
	 * byFullKey, and anything else gives null.
	 */
	static WeatherArea area(String key) {
		CityCache.ensureLoaded();
		WeatherArea area = CityCache.byCode.get(key);
		return area != null ? area : CityCache.byFullKey.get(key);
	}

	/** A PlayerListener that records the names of the callbacks it hears. */
	static PlayerListener recorder(final List<String> calls) {
		return (PlayerListener) Proxy.newProxyInstance(PlayerListener.class.getClassLoader(),
				new Class<?>[] { PlayerListener.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// equals, hashCode and toString are answered without recording, by
						// identity and as "recorder", so the proxy can sit in collections or be
						// logged.
						if (method.getDeclaringClass() == Object.class) {
							String name = method.getName();
							return name.equals("equals") ? proxy == args[0]
									: name.equals("hashCode") ? (Object) System.identityHashCode(proxy) : "recorder";
						}
						calls.add(method.getName());
						return null;
					}
				});
	}

	static List<String> calls() {
		// CopyOnWriteArrayList, because callbacks may be added from loader threads while the test
		// reads the list.
		return new CopyOnWriteArrayList<String>();
	}
}
