package app.weather;

import app.ui.WeatherArea;

/**
 * Every implementer must handle all five callbacks; none has a default body.
 */
public interface PlayerListener {
    void onStateChanged(WeatherArea WeatherArea);

    void onStateSwitched(WeatherArea WeatherArea);

    void onMuteChanged(boolean isMute);

    void onStart2();

    void onStop();
}
