/*
 * Detaches a view from its ViewGroup parent, leaving null or parentless views alone, and reads the
 * display size in pixels from resources.
 */
package p1;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {

	public static void removeFromParent(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public static int getScreenWidth(Context c) {
		return c.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context c) {
		return c.getResources().getDisplayMetrics().heightPixels;
	}
}
