/*
 * Counts started activities across the app. watch stores the callback and registers for lifecycle
 * events; each start adds one and each stop removes one. The callback fires only on the 0 to 1 and
 * 1 to 0 changes. Moving between activities, where the next starts before the previous stops,
 * therefore reports nothing. watch must run before any activity starts, or the count falls out of
 * step.
 */
package support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 整个应用的前后台切换: 第一个Activity可见时 onForeground, 最后一个不可见时 onBackground
 */
public class AppStateWatcher implements Application.ActivityLifecycleCallbacks {

	public interface Callback {
		void onForeground();

		void onBackground();
	}

	private Callback callback;
	private int started = 0;

	public void watch(Application app, Callback callback) {
		this.callback = callback;
		app.registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (started++ == 0) {
			callback.onForeground();
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (--started == 0) {
			callback.onBackground();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
