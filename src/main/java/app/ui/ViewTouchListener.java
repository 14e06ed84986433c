/*
 * Stores the alpha seen at ACTION_DOWN and restores it on up or cancel. A view already at 0.8
 * drops to 0.4 while pressed and returns to 0.8.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时把给定的view变暗一半, 抬起/取消时恢复
 */
public class ViewTouchListener implements View.OnTouchListener {

	private View view;
	private float savedAlpha = 1f;

	public ViewTouchListener(View view) {
		this.view = view;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			savedAlpha = view.getAlpha();
			view.setAlpha(savedAlpha / 2);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			view.setAlpha(savedAlpha);
			break;
		default:
			break;
		}
		// Returns false so click listeners still receive the event.
		return false;
	}
}
