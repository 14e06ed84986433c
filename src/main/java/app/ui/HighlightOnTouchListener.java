/*
 * Paints a view light grey while it is pressed, then puts the saved background color back on
 * release or cancel.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

public class HighlightOnTouchListener implements View.OnTouchListener {

	private int savedColor = Color.WHITE;
	
	private int highlightColor = Color.rgb(239, 239, 240);
	
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The background must be a ColorDrawable or null. With null, the color saved on an
			// earlier press, or white at first, is restored.
			ColorDrawable drawable = (ColorDrawable) v.getBackground();
			if (drawable != null)
				savedColor = drawable.getColor();
			v.setBackgroundColor(highlightColor);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			v.setBackgroundColor(savedColor);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

}
