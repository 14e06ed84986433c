/*
 * pxToSp divides by the font scale without rounding; dpToPx delegates to DensityUtil.dip2px, which
 * rounds to the nearest pixel.
 */
package app.ui;

import android.content.Context;

import common.DensityUtil;

/**
 * px、sp、dp 之间的换算
 */
public class DisplayUtil {

	public static float pxToSp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static int dpToPx(Context context, int dp) {
		return DensityUtil.dip2px(context, dp);
	}
}
