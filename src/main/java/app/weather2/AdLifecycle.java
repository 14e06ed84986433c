package app.weather2;

/**
 * Single release hook that hosting screens collect through AdListener.
 */
public interface AdLifecycle {
	void onDestroy();
}
