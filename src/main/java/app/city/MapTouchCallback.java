/*
 * The handler ignores every boolean these methods return.
 */
package app.city;

import android.graphics.Point;

/**
 * What MapTouchHandler reports, in view coordinates.
 */
public interface MapTouchCallback {
	boolean onTap(Point touchPoint);

	boolean onDrag(Point startPoint, Point endPoint);

	boolean onSwipe(Point startPoint, Point endPoint);
}
