/*
 * Draws a hue ring, a center disc showing the current pick, and a black-to-hue-to-white bar below
 * the ring, and lets touch pick a color from the ring or the bar. init computes every radius and
 * bar edge once, in coordinates relative to the ring's center. onDraw translates the canvas by an
 * offset, and onTouchEvent shifts touch points by the same offset, so drawing and hit tests agree.
 * A touch-down decides which region owns the gesture, and moves then recolor centerPaint, whose
 * color is the live pick. Pressing and releasing on the center hands the pick to the hosting
 * ColorPickerActivity.
 */
package com.zenvovex.yytq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    private int viewWidth;
    private int viewHeight;

    private int selectedColor = Color.RED;
    private boolean centerHighlighted;
    private boolean centerBrightened;

    private final boolean enabled = true;

    private float ringRadius;
    private Paint ringPaint;
    private Paint centerPaint;
    private float centerRadius;
    private Paint borderPaint;
    private float squareLeft;
    private float squareTop;
    private float squareBottom;
    private float squareRight;
    private int[] hueColors;
    private Shader shader;
    private int[] satValColors;
    private Paint squarePaint;
    private final String tag = "ColorPicker";

    private boolean downOnRing = true;
    private boolean downOnSquare;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Linear interpolation of one channel: ratio 0 gives color1 and 1 gives color2; for example 0,
     * 255 and 0.5 give 0 + round(127.5) = 128.
     */
    private int blendChannel(int color1, int color2, float ratio) {
        return color1 + Math.round((color2 - color1) * ratio);
    }

    /**
     * Bounds are inclusive and in the ring-centered coordinates set up in init.
     */
    private boolean isInSquare(float x, float y) {
        return x <= squareRight && x >= squareLeft && y <= squareBottom && y >= squareTop;
    }

    /**
     * Sizes come from the screen, not from layout: on a 1080x1920 screen halfScreenHeight is 960,
     * viewHeight is 960 - 19 = 941 and width is 756. The stroke width is then 126 (integer
     * division), ringRadius is 378 * 0.7 - 63 = 201.6, centerRadius is (201.6 - 63) * 0.7 ≈ 97,
     * and the bar spans x from -264.6 to 264.6 and is 126 high.
     */
    private void init() {
        int halfScreenHeight = (int) (ColorPickerActivity.getScreenSize().y * 0.5);
        int width = (int) (ColorPickerActivity.getScreenSize().x * 0.7);
        viewHeight = halfScreenHeight - halfScreenHeight / 50;
        viewWidth = width;
        setMinimumHeight(viewHeight);
        setMinimumWidth(viewWidth);

        // The first and last entries are both red so the sweep closes without a seam; getRingColor
        // interpolates over this same array in this order.
        hueColors = new int[]{
                Color.RED,
                Color.MAGENTA,
                Color.BLUE,
                Color.CYAN,
                Color.GREEN,
                Color.YELLOW,
                Color.RED,

        };
        // Centered at the origin because onDraw translates the canvas to the ring's center before
        // drawing.
        SweepGradient g = new SweepGradient(0, 0, hueColors, null);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(g);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(width / 6);
        // This is the radius to the middle of the stroke, so the ring's outer edge lies 0.35 of
        // the width from the center.
        ringRadius = width / 2 * 0.7f - ringPaint.getStrokeWidth() * 0.5f;

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(selectedColor);
        centerPaint.setStrokeWidth(5);
        centerRadius = (ringRadius - (ringPaint.getStrokeWidth() / 2)) * 0.7f;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        borderPaint.setColor(Color.parseColor("#72A1D1"));

        borderPaint.setStrokeWidth(4);

        // The middle entry is replaced with the current pick in onDraw, and getSquareColor reads
        // this same array, so the drawn bar and the color picked from it stay matched.
        satValColors = new int[]{Color.BLACK, centerPaint.getColor(), Color.WHITE};
        squarePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        squarePaint.setStrokeWidth(5);
        // Left and right mirror each other around zero, which getSquareColor relies on when it
        // measures x against squareRight alone.
        squareLeft = -ringRadius - ringPaint.getStrokeWidth() * 0.5f;
        int space = 15;
        // The bar starts 15 pixels plus half the border paint's miter limit below the ring's outer
        // edge.
        squareTop = ringRadius + ringPaint.getStrokeWidth() * 0.5f + borderPaint.getStrokeMiter() * 0.5f + space;
        squareRight = ringRadius + ringPaint.getStrokeWidth() * 0.5f;
        squareBottom = squareTop + width / 6;
    }

    /**
     * value is a fraction of a full turn, spread over colors.length - 1 segments. With the 7 hues,
     * 0.25 gives rel 1.5, a halfway blend of magenta and blue, and 0.5 gives rel 3.0, pure cyan.
     * The clamps keep iPart + 1 inside the array.
     */
    private int getRingColor(int[] colors, float value) {
        if (value <= 0) {
            return colors[0];
        } else if (value >= 1) {
            return colors[colors.length - 1];
        }
        float rel = value * (colors.length - 1);
        int iPart = (int) rel;
        float fPart = rel - iPart;
        int minValue = colors[iPart];
        int nextValue = colors[iPart + 1];
        int a = blendChannel(Color.alpha(minValue), Color.alpha(nextValue), fPart);
        int r = blendChannel(Color.red(minValue), Color.red(nextValue), fPart);
        int g = blendChannel(Color.green(minValue), Color.green(nextValue), fPart);
        int b = blendChannel(Color.blue(minValue), Color.blue(nextValue), fPart);
        return Color.argb(a, r, g, b);
    }

    /**
     * value is a ring-centered x. Left of center it blends colors[0] into colors[1], with x
     * shifted by squareRight so the left edge maps to 0 and the center to 1. From the center
     * rightwards it blends colors[1] into colors[2]. With squareRight at 200, x = -50 gives rel
     * 0.75 toward the middle color, and x = 50 gives 0.25 toward white.
     */
    private int getSquareColor(int[] colors, float value) {
        int a, r, g, b, minValue, nextValue;
        if (value < 0) {
            minValue = colors[0];
            nextValue = colors[1];
            value += squareRight;
        } else {
            minValue = colors[1];
            nextValue = colors[2];
        }
        float rel = value / squareRight;
        a = blendChannel(Color.alpha(minValue), Color.alpha(nextValue), rel);
        r = blendChannel(Color.red(minValue), Color.red(nextValue), rel);
        g = blendChannel(Color.green(minValue), Color.green(nextValue), rel);
        b = blendChannel(Color.blue(minValue), Color.blue(nextValue), rel);
        return Color.argb(a, r, g, b);
    }

    /**
     * Reads the paint rather than selectedColor, so it returns the live pick before the user
     * confirms it.
     */
    public int getSelectedColor() {
        return centerPaint.getColor();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // This 80-pixel lift must match the y += 80 in onTouchEvent, or touches would miss what is
        // drawn.
        int space = 80;
        canvas.translate(viewWidth / 2, viewHeight / 2 - space);
        canvas.drawCircle(0, 0, centerRadius, centerPaint);
        int color;
        // Outlines the disc 5 pixels further out, fully opaque while pressed on the center and at
        // alpha 0x90 once the finger has slid off. setAlpha changes the paint's color, so the
        // color is saved and restored, and the style goes back to FILL for the next draw's disc.
        if (centerHighlighted || centerBrightened) {
            color = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);

            if (centerHighlighted) {
                centerPaint.setAlpha(0xFF);
            } else if (centerBrightened) {
                centerPaint.setAlpha(0x90);
            }
            canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(color);
        }
        canvas.drawOval(new RectF(-ringRadius, -ringRadius, ringRadius, ringRadius), ringPaint);
        // The bar's middle follows the pick only during a ring drag. During a bar drag it stays
        // fixed, so picking from the bar doesn't alter its own gradient. downOnRing starts true,
        // so the first draw uses red.
        if (downOnRing) {
            satValColors[1] = centerPaint.getColor();
        }
        // Rebuilt on every draw because its middle color can change; spanning exactly squareLeft
        // to squareRight puts the middle color at x = 0, as getSquareColor assumes.
        shader = new LinearGradient(squareLeft, 0, squareRight, 0, satValColors, null, Shader.TileMode.MIRROR);
        squarePaint.setShader(shader);
        canvas.drawRect(squareLeft, squareTop, squareRight, squareBottom, squarePaint);

        // The four border lines sit half a stroke outside the bar's edges, and each extends a full
        // stroke past both ends so the corners close.
        float borderWidthHalf = borderPaint.getStrokeWidth() / 2;
        canvas.drawLine(squareLeft - borderWidthHalf, squareTop - 2 * borderWidthHalf, squareLeft - borderWidthHalf, squareBottom + 2 * borderWidthHalf, borderPaint);
        canvas.drawLine(squareLeft - 2 * borderWidthHalf, squareTop - borderWidthHalf, squareRight + 2 * borderWidthHalf, squareTop - borderWidthHalf, borderPaint);

        canvas.drawLine(squareRight + borderWidthHalf, squareTop - 2 * borderWidthHalf, squareRight + borderWidthHalf, squareBottom + 2 * borderWidthHalf, borderPaint);

        canvas.drawLine(squareLeft - 2 * borderWidthHalf, squareBottom + borderWidthHalf, squareRight + 2 * borderWidthHalf, squareBottom + borderWidthHalf, borderPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A bare pixel count has no mode bits, so View reads it as UNSPECIFIED and falls back to
        // the minimum sizes set in init, which hold these values.
        // the pixel sizes are passed on as measure specs
        super.onMeasure(viewWidth, viewHeight);
    }

    /**
     * Shifts the touch into onDraw's ring-centered coordinates, then classifies it. DOWN only
     * records which region owns the gesture. MOVE falls through to recolor and update the outline.
     * UP confirms if the press and release were both on the center, clears every flag and returns
     * early. Other actions are ignored.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        x -= viewWidth / 2;
        y -= viewHeight / 2;
        y += 80;
        float outerRadius, innerRadius;
        // The hit test uses the stroke's outer and inner edges, so only the colored band counts.
        outerRadius = ringRadius + ringPaint.getStrokeWidth() / 2;
        innerRadius = ringRadius - ringPaint.getStrokeWidth() / 2;
        boolean touchedRing = isInRing(x, y, outerRadius, innerRadius);
        boolean touchedCenter = isInCircle(x, y, centerRadius);
        boolean touchedSquare = isInSquare(x, y);


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downOnRing = touchedRing;
                downOnSquare = touchedSquare;
                centerHighlighted = touchedCenter;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Confirming needs both the press and the release on the center; the cast requires the
            // view to be hosted by ColorPickerActivity.
            case MotionEvent.ACTION_UP:
                if (centerHighlighted && touchedCenter) {
                    selectedColor = centerPaint.getColor();
                    ((ColorPickerActivity) getContext()).returnSelectedColor();
                }
                if (downOnRing) {
                    downOnRing = false;
                }
                if (downOnSquare) {
                    downOnSquare = false;
                }
                if (centerHighlighted) {
                    centerHighlighted = false;
                }

                if (centerBrightened) {
                    centerBrightened = false;
                }

                invalidate();
                return true;
            default:
                return true;
        }
        // A drag recolors only inside the region where it started, so sliding from the ring onto
        // the bar does not pick from the bar.
        if (downOnRing && touchedRing) {
            // atan2 returns -π..π with y growing downward; negative fractions are wrapped by
            // adding 1, so -0.25 becomes 0.75 and unit stays in [0,1).
            float angle = (float) Math.atan2(y, x);
            float unit = (float) (angle / (2 * Math.PI));
            if (unit < 0) {
                unit += 1;
            }
            centerPaint.setColor(getRingColor(hueColors, unit));
            Log.v(tag, "色环内, 坐标: " + x + "," + y);
        } else if (downOnSquare && touchedSquare) {
            centerPaint.setColor(getSquareColor(satValColors, x));
        }

        Log.v(tag, "[MOVE] 高亮: " + centerHighlighted + "微亮: " + centerBrightened + " 中心: " + touchedCenter);
        // A press held on the center stays highlighted, and a brightened outline turns highlighted
        // again when the finger returns to the center. A press that has left the center dims to
        // brightened, and otherwise both flags are off.
        if ((centerHighlighted && touchedCenter)) {
            centerHighlighted = true;
            centerBrightened = false;
        } else if ((centerBrightened && touchedCenter)) {
            centerHighlighted = true;
            centerBrightened = false;
        } else if (centerHighlighted || centerBrightened) {
            centerHighlighted = false;
            centerBrightened = true;
        } else {
            centerHighlighted = false;
            centerBrightened = false;
        }

        invalidate();
        return true;
    }

    /**
     * The bar's middle takes this color on the next draw only while downOnRing is set, as it is
     * before the first touch.
     */
    public void setSelectedColor(int color) {
        selectedColor = color;
        centerPaint.setColor(color);
        invalidate();
    }

    /**
     * Compares squared distance with squared radius; π on both sides cancels, and a point exactly
     * on the edge counts as outside.
     */
    private boolean isInCircle(float x, float y, float radius) {
        return (x * x + y * y) * Math.PI < radius * Math.PI * radius;
    }

    /**
     * True only strictly between the inner and outer radii, compared by squared distance.
     */
    private boolean isInRing(float x, float y, float outerRadius, float innerRadius) {
        double distanceSquare = (x * x + y * y) * Math.PI;
        return distanceSquare < outerRadius * Math.PI * outerRadius && distanceSquare > innerRadius * Math.PI * innerRadius;
    }
}
