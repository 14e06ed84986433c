/*
 * Callbacks for weather area state changes and switches, missing connectivity, loading start and
 * playback end.
 */
package app.weather;

import app.ui.WeatherArea;

public interface PlayerListener {
    void onStateChanged(WeatherArea area);

    void onStateSwitched(WeatherArea area);

    void onNotConnected(boolean openWifiSettings);

    // 天气数据开始加载
    void onLoadingStarted();

    // 一轮语音播报结束
    void onPlaybackEnded();
}
