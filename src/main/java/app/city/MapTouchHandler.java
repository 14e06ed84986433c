/*
 * Follows one gesture at a time. ACTION_DOWN records the start and clears moved. A move past the
 * system touch slop on either axis starts dragging, and each later move reports a drag from the
 * same start point. ACTION_UP after dragging reports a swipe. onClick must also be registered on
 * the view, because taps come only from it.
 */
package app.city;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns a map view's touches into taps, drags and swipes. onTouch never consumes the event, so the
 * view's own click handling still runs and its click becomes the tap at the point pressed.
 */
public class MapTouchHandler implements View.OnTouchListener, View.OnClickListener {
	private MapTouchCallback callback;
	private Point downPoint;
	private boolean moved;

	public MapTouchHandler(MapTouchCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Point point = new Point((int) event.getX(), (int) event.getY());
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downPoint = point;
				moved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downPoint != null) {
					int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
					// Once moved is set, every later move reports a drag even if the finger
					// returns inside the slop. With a slop of 16, a 20 px move on x starts
					// dragging.
					if (moved || Math.abs(point.x - downPoint.x) > slop || Math.abs(point.y - downPoint.y) > slop) {
						moved = true;
						callback.onDrag(downPoint, point);
					}
				}
				break;
			// downPoint and moved are not cleared on up, because the view delivers its click after
			// ACTION_UP and onClick still reads them.
			case MotionEvent.ACTION_UP:
				if (moved && downPoint != null) {
					callback.onSwipe(downPoint, point);
				}
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// 移动过的不算点击
		if (downPoint != null && !moved) {
			callback.onTap(downPoint);
		}
	}
}
