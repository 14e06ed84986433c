package app.ui;

import com.zenvovex.yytq.TimePlayApp;

import app.weather.PlayerListener;
import app.weather.WeatherUpdater;

/**
 * Background pass over selected cities, started at most once while a previous run is still marked
 * running.
 */
public class CityPreloader extends Thread {
	
	// True from creation, since each instance is started at once, until its pass ends.
	private volatile boolean running = true;
	
	private static CityPreloader instance;
	
	public static void startIfNeeded(){
		if (CityCache.getDownloadedCities(TimePlayApp.app).length==0){
			return;
		}
		if (instance == null || !instance.running){
			instance = new CityPreloader();
			instance.start();
		}
	}
	
	@Override
	public void run() {
		running  = true;
		TimePlayApp.appendLog("starttryload");
		
        WeatherArea[] cities = CityCache.getDownloadedCities(TimePlayApp.app);
		// Callbacks are not needed here and are discarded.
		PlayerListener emptyListener = new PlayerListener() {
			public void onLoadingStarted() {					
			}
			public void onStateSwitched(WeatherArea city) {					
			}
			public void onStateChanged(WeatherArea city) {
			}
			public void onPlaybackEnded() {					
			}
			@Override
			public void onNotConnected(boolean openWifiSettings) {
			}
		};
		for (WeatherArea city : cities) {
			// Refreshes only the cities whose cache is missing or due for an update.
			if (WeatherUpdater.needsRefresh(city)){
				WeatherUpdater.refresh(TimePlayApp.app, city, emptyListener, false);
			}
		}
		TimePlayApp.appendLog("endtryload");
		running = false;
	}

}
