package app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches the Service foreground methods by reflection so it also works where only setForeground
 * exists. init must run before start or stop.
 */
public class ForegroundHelper {  

	private NotificationManager notificationManager;

	private Method setForegroundMethod;

	private Method startForegroundMethod;

	private Method stopForegroundMethod;

	/**
	 * These argument arrays are reused on every call, so calls must not overlap across threads.
	 */
	private Object[] singleArgs = new Object[1];

	private Object[] startArgs = new Object[2];

	private Object[] stopArgs = new Object[1];

	private static final Class<?>[] booleanParamTypes = new Class[] {boolean.class};

	private static final Class<?>[] startParamTypes = new Class[] {int.class, Notification.class};

	private static final Class<?>[] stopParamTypes = new Class[] {boolean.class};


	public ForegroundHelper() {}

	public void init(Context parentService) {
		notificationManager = (NotificationManager)parentService.getSystemService(Context.NOTIFICATION_SERVICE);

		// Prefers startForeground and stopForeground. When both are found, setForegroundMethod
		// stays null and the fallback paths are never taken.
		try {
			startForegroundMethod = parentService.getClass().getMethod("startForeground", startParamTypes);
			stopForegroundMethod = parentService.getClass().getMethod("stopForeground", stopParamTypes);
			return;
		} catch (NoSuchMethodException e) {
			// Running on an older platform.
			startForegroundMethod = stopForegroundMethod = null;
		}

		try {
			setForegroundMethod = parentService.getClass().getMethod("setForeground", booleanParamTypes);
			return;
		} catch (NoSuchMethodException e) {            
		}
		// Reached only when neither API exists, so the helper cannot be used.
		throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
	}

	/**
	 * Invokes the given method on the service, logging any failure.
	 */  
	public void invokeMethod(Context parentService, Method method, Object[] args) {
		// Only invocation and access failures are logged. Unchecked exceptions from invoke still
		// propagate.
		try {
			method.invoke(parentService, args);
		}
		catch (InvocationTargetException e) {
			Log.w("ApiDemos", "Unable to invoke method", e);
		} catch (IllegalAccessException e) {
			Log.w("ApiDemos", "Unable to invoke method", e);
		}
	}

	/**
	 * This is a wrapper around the new startForeground method, using the older
	 * APIs if it is not available.
	 */          
	public void startForeground(Context parentService, int id, Notification notification) {

		if (startForegroundMethod != null) {

			startArgs[0] = Integer.valueOf(id);
			startArgs[1] = notification;
			invokeMethod(parentService, startForegroundMethod, startArgs);
			return;
		}

		// Fall back on the old API.
		singleArgs[0] = Boolean.TRUE;
		invokeMethod(parentService, setForegroundMethod, singleArgs);
		notificationManager.notify(id, notification);
	}

	/**
	 * This is a wrapper around the new stopForeground method, using the older
	 * APIs if it is not available.
	 */
	public void stopForeground(Context parentService, int id) {

		if (stopForegroundMethod != null) {
			// TRUE also removes the notification.
			stopArgs[0] = Boolean.TRUE;
			invokeMethod(parentService, stopForegroundMethod, stopArgs);
			return;
		}

		// Fall back on the old API.
		notificationManager.cancel(id);
		singleArgs[0] = Boolean.FALSE;
		invokeMethod(parentService, setForegroundMethod, singleArgs);
	}
}
