package com.zenvovex.yytq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CityViewPager extends ViewPager {
	int offsetX;
	int offsetY;
	Paint paint = new Paint();

	public void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public void draw(Canvas canvas) {
		// The overlay is drawn after the pages so it sits on top of them. The offsets are kept for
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
