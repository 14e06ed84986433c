/*
 * An ad hands its AdLifecycle to the hosting screen through addLifecycle.
 */
package app.weather2;

/**
 * 显示横幅广告的界面: 广告随界面销毁
 */
public interface AdListener {
	void addLifecycle(AdLifecycle adLifecycle);
}
