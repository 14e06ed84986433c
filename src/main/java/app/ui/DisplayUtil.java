package app.ui;

import android.content.Context;

/**
 * px、sp、dp 之间的换算
 */
public class DisplayUtil {

	public static float pxToSp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
