/*
 * Helpers shared by the map tests. fills draws a view onto a canvas that records fill colours and
 * pairs them with the region's path ids by position; colour turns a temperature into the colour
 * the view uses; centre and touch find a shape's middle and send a gesture there, then run the
 * queued work.
 */
package com.zenvovex.yytq;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenvovex.yytq.svg.draw.SvgView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.svg.SvgPath;
import app.ui.WeatherArea;

/** Shared by the map tests: what a map view fills, and taps on it. */
class MapTestSupport {

	/** Draws the view and returns the fill colour of each shape of the region's map, by shape id. */
	static Map<String, Integer> fills(SvgView view, WeatherArea region) {
		// Fill colours in drawing order; the pairing below assumes one fill per path, drawn in
		// path order.
		final List<Integer> colours = new ArrayList<Integer>();
		// The canvas only records the colour of each filled path and draws nothing; stroked
		// outlines are skipped.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawPath(Path path, Paint paint) {
				if (paint.getStyle() == Paint.Style.FILL) {
					colours.add(paint.getColor());
				}
			}
		};
		view.draw(canvas);
		List<SvgPath> paths = region.getTileLayout(view.getContext()).getPaths();
		Map<String, Integer> byId = new HashMap<String, Integer>();
		for (int i = 0; i < paths.size(); i++) {
			// If fewer fills were drawn than there are paths, colours.get throws
			// IndexOutOfBoundsException.
			byId.put(paths.get(i).getId(), colours.get(i));
		}
		return byId;
	}

	static int colour(int temperature) {
		// Uses the view's own temperature-to-colour string, so the expectation follows any change
		// to that scale.
		return Color.parseColor(SvgView.temperatureColor(temperature));
	}

	/** Centre of the shape with this id on the region's (scaled) map. */
	static Point centre(WeatherArea region, String id) {
		for (SvgPath path : region.getTileLayout(TimePlayApp.app).getPaths()) {
			if (path.getId().equals(id)) {
				RectF r = new RectF();
				// With exact set to true the bounds are measured on the path itself rather than
				// its control points.
				path.getPath().computeBounds(r, true);
				return new Point((int) r.centerX(), (int) r.centerY());
			}
		}
		throw new AssertionError("no shape " + id);
	}

	/** A finger put down at from and lifted at to, then the queued click runs. */
	static void touch(SvgView view, Point from, Point to) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
		// A move is sent only when the finger travels, so a tap at one point is a plain down and
		// up.
		if (!from.equals(to)) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to.x, to.y, 0));
		// Idling runs the click the view queued, before the caller checks for started activities
		// or dialogs.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
