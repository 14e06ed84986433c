/*
 * Draws two seven-point temperature curves, daily highs above and lows below, with a value over
 * each point and an axis label under each column. setDataAndColors works out every layout number
 * from the screen width, a 120dp height and a 12sp text size, scales each curve so its own range
 * spans a quarter of the usable height, stores the lists and invalidates. onDraw then walks the
 * points in pairs, drawing dots, labels and joining segments, and draws the last point after the
 * loop. Until data is set, onDraw draws nothing.
 */
package com.zenvovex.yytq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import common.DensityUtil;
import app.ui.WeatherArea;

public class WenduQuxianView extends View {
    private float labelOffset;
    private int lineColor;
    /**
     * Vertical shift that places the low curve half the usable height below the high curve.
     */
    private float lowOffset;
    private float paddingX;
    private float paddingY;
    private List<Integer> highTemps;
    private float textSize;
    private float xStep;
    private List<String> xLabels;
    /**
     * Pixels per degree on the high curve; 0 when all highs are equal, which draws the curve flat
     * at paddingY.
     */
    private float highScale;
    private float lowScale;
    private float maxHigh;
    private float maxLow;
    private int textColor;
    private List<Integer> lowTemps;

    /**
     * Only this constructor seeds defaults; the XML constructors leave the fields at zero and
     * null, which onDraw's null check covers until data is set.
     */
    public WenduQuxianView(Context context) {
        super(context);
        this.highTemps = null;
        this.lowTemps = null;
        this.maxHigh = 0.0f;
        this.maxLow = 0.0f;
        this.lowOffset = 0.0f;
        this.xStep = 0.0f;
        this.paddingY = 0.0f;
        this.paddingX = 0.0f;
        this.highScale = 0.0f;
        this.lowScale = 0.0f;
        this.labelOffset = 20.0f;
        this.textSize = 35.0f;
    }

    /**
     * Rounds the measured width to a whole pixel before halving: a width of 21.4 at center 100
     * gives 100 − 21/2 = 89.5. Callers measure the bare number but draw it with "°", so the degree
     * sign extends past the centred part.
     */
    private float centerTextX(String text, Paint paint, float centerX) {
        return centerX - ((int) (Math.max(paint.measureText(text), 0.0f) + 0.5d)) / 2.0f;
    }

    private String formatTemperature(int value) {
        return value + "°";
    }

    public void setData(Activity ctx, WeatherArea city) {
        setDataAndColors(ctx, city, Color.parseColor("#000000"), Color.parseColor("#88C5F5"));
    }

    public void setDataAndColors(Activity ctx, WeatherArea city, int textColor, int lineColor) {
        // The width comes from the whole screen, not from the view's measured size, so the layout
        // assumes the view spans the screen.
        float viewWidth = (float) getResources().getDisplayMetrics().widthPixels;
        float viewHeight = DensityUtil.dip2px(ctx, 120.0f);
        this.paddingX = DensityUtil.dip2px(ctx, 40.0f);
        this.textSize = DensityUtil.sp2px(ctx, 12.0f);
        this.labelOffset = DensityUtil.dip2px(ctx, 4.0f);
        this.paddingY = this.textSize + this.labelOffset;
        // For example, a height of 360 px, text of 36 px and an offset of 12 px leave 312 usable
        // pixels. That gives lowOffset 156, curveHeight 78 and paddingY 48. With highs from 25 to
        // 30, highScale is 78/5 = 15.6, so 25° is drawn 78 px below 30°.
        this.lowOffset = ((viewHeight - this.textSize) - this.labelOffset) / 2.0f;
        // Each curve's temperature range is spread over a quarter of the usable height.
        float curveHeight = ((viewHeight - this.textSize) - this.labelOffset) / 4.0f;
        this.lineColor = lineColor;
        this.textColor = textColor;
        // Seven columns leave six gaps: a width of 1080 with paddingX 120 gives a step of 140.
        this.xStep = (viewWidth - this.paddingX * 2.0f) / 6.0f;
        Set<Integer> sortedTemps = new TreeSet<>();
        sortedTemps.addAll(city.getHighTemps());
        // The TreeSet sorts the values and drops duplicates, so the last element is the maximum
        // and the first is the minimum. An empty list makes the index −1 and throws.
        this.maxHigh = (float) sortedTemps.toArray(new Integer[0])[sortedTemps.size() - 1].intValue();
        float highSpan = this.maxHigh - ((float) sortedTemps.toArray(new Integer[0])[0].intValue());
        if (highSpan == 0.0f) {
            this.highScale = 0.0f;
        } else {
            this.highScale = curveHeight / highSpan;
        }
        sortedTemps = new TreeSet<>();
        sortedTemps.addAll(city.getLowTemps());
        this.maxLow = (float) sortedTemps.toArray(new Integer[0])[sortedTemps.size() - 1].intValue();
        float lowSpan = this.maxLow - ((float) sortedTemps.toArray(new Integer[0])[0].intValue());
        if (lowSpan == 0.0f) {
            this.lowScale = 0.0f;
        } else {
            this.lowScale = curveHeight / lowSpan;
        }
        this.lowTemps = city.getLowTemps();
        this.highTemps = city.getHighTemps();
        // The second header row supplies the axis labels; onDraw reads indices 0 to 6, so it needs
        // at least seven.
        this.xLabels = city.getHeaderRows().get(1);
        invalidate();
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        if (this.highTemps == null) {
            super.onDraw(canvas);
            return;
        }
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(4.0f);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAntiAlias(true);
        linePaint.setFilterBitmap(true);
        linePaint.setColor(this.lineColor);
        Paint textPaint = new Paint();
        textPaint.setColor(this.textColor);
        textPaint.setTextSize(this.textSize);
        textPaint.setAntiAlias(true);
        float x1 = 0.0f;
        int nextHighTemp = 0;
        int i = 0;
        float x2 = 0.0f;
        int nextLowTemp = 0;
        float x3 = 0.0f;
        float x4 = 0.0f;
        float y2 = 0.0f;
        float y1 = 0.0f;
        float y4 = 0.0f;
        float y3 = 0.0f;
        // Each pass draws point i and the segment to point i+1, so seven highs run i from 0 to 5.
        // lowTemps must be at least as long as highTemps.
        while (i < this.highTemps.size() - 1) {
            int highTemp = this.highTemps.get(i).intValue();
            nextHighTemp = this.highTemps.get(i + 1).intValue();
            x1 = this.paddingX + (((float) i) * this.xStep);
            // Screen y grows downward, so the warmest high sits at paddingY and cooler days are
            // drawn lower.
            y1 = this.paddingY + ((this.maxHigh - ((float) highTemp)) * this.highScale);
            x2 = this.xStep + x1;
            y2 = this.paddingY + ((this.maxHigh - ((float) nextHighTemp)) * this.highScale);
            canvas.drawCircle(x1, y1, 8.0f, linePaint);
            // The label baseline sits labelOffset above the dot.
            canvas.drawText(formatTemperature(highTemp), centerTextX(String.valueOf(highTemp), textPaint, x1), y1 - this.labelOffset, textPaint);
            int lowTemp = this.lowTemps.get(i).intValue();
            nextLowTemp = this.lowTemps.get(i + 1).intValue();
            x3 = this.paddingX + (((float) i) * this.xStep);
            y3 = (this.paddingY + this.lowOffset) + ((this.maxLow - ((float) lowTemp)) * this.lowScale);
            x4 = this.xStep + x3;
            y4 = (this.paddingY + this.lowOffset) + ((this.maxLow - ((float) nextLowTemp)) * this.lowScale);
            canvas.drawCircle(x3, y3, 8.0f, linePaint);
            canvas.drawText(formatTemperature(lowTemp), centerTextX(String.valueOf(lowTemp), textPaint, x3), y3 - this.labelOffset, textPaint);
            canvas.drawLine(x1, y1, x2, y2, linePaint);
            canvas.drawLine(x3, y3, x4, y4, linePaint);
            // Axis labels sit 2 px above the bottom edge of the view.
            canvas.drawText(this.xLabels.get(i), centerTextX(String.valueOf(this.xLabels.get(i)), textPaint, x3), (float) (getHeight() - 2), textPaint);
            i++;
        }
        // After the loop, x2, y2 and x4, y4 hold the last point. With fewer than two highs the
        // loop never runs, and these draw at (0, 0) with the value 0.
        canvas.drawCircle(x2, y2, 8.0f, linePaint);
        canvas.drawText(formatTemperature(nextHighTemp), centerTextX(String.valueOf(nextHighTemp), textPaint, x2), y2 - this.labelOffset, textPaint);
        canvas.drawCircle(x4, y4, 8.0f, linePaint);
        canvas.drawText(formatTemperature(nextLowTemp), centerTextX(String.valueOf(nextLowTemp), textPaint, x4), y4 - this.labelOffset, textPaint);
        // The last axis label is read at the fixed index 6.
        canvas.drawText(this.xLabels.get(6), centerTextX(String.valueOf(this.xLabels.get(6)), textPaint, x4), (float) (getHeight() - 2), textPaint);
        super.onDraw(canvas);
    }


    public WenduQuxianView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WenduQuxianView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
