package com.zenvovex.yytq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CityViewPager extends ViewPager {
	int activeColor;
	int inactiveColor;
	Paint paint = new Paint();

	public void setOverlayColors(int activeColor, int inactiveColor) {
		this.activeColor = activeColor;
		this.inactiveColor = inactiveColor;
	}

	@Override
	public void draw(Canvas canvas) {
		// The overlay is drawn after the pages so it sits on top of them. The colours are kept for
		// it.
		super.draw(canvas);
		drawOverlay(canvas);
	}

	public CityViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CityViewPager(Context context) {
		super(context);
	}

	private void drawOverlay(Canvas canvas) {
	}
}
