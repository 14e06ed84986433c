/*
 * Custom map View that draws a weather region through MapRenderer and turns taps on its shapes
 * into navigation. setup must run first: it stores the activity and region and installs a
 * MapTouchHandler, built with this view as its MapTouchCallback, as touch and click listener.
 * Until a region is set, onDraw adds nothing of its own. setDisplayMode changes the day and night
 * flags and the day index, then repaints. A tap either opens CityInfoActivity or shows a
 * CityChooserDialog, and two static helpers map temperatures to color strings.
 */
package com.zenvovex.yytq.svg.draw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.zenvovex.yytq.CityInfoActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.CityChooserDialog;
import app.ui.WeatherArea;

import app.city.CityCodes;
import app.city.MapRenderer;
import app.city.MapTouchCallback;
import app.city.MapTouchHandler;

import app.svg.Circle;
import app.svg.SvgDocument;
import app.svg.SvgPath;

public class SvgView extends View implements MapTouchCallback {
    List<Path> paths = new ArrayList<Path>();
    WeatherArea region;
    /**
     * Both flags start true. After setDisplayMode, night is always the inverse of daytime.
     */
    private boolean night = true, daytime = true;
    private Activity activity;
    /**
     * Day index handed to both the renderer and the chooser dialog; it starts at 1.
     */
    private int day = 1;

    public SvgView(Context context) {
        super(context);
    }

    public SvgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SvgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Five-degree buckets with inclusive upper bounds. For 12 the checks up to 10 fail and "<= 15"
     * returns "#fbf1a0". Null has its own color, and anything above 50 gets "#ff0000".
     */
    public static String temperatureColor(Integer temperature) {
        if (temperature == null)
            return "#46000d";
        if (temperature <= -50) return "#000a3F";
        if (temperature <= -45) return "#000F3F";
        if (temperature <= -40) return "#000F3F";
        if (temperature <= -35) return "#00175C";
        if (temperature <= -30) return "#0b2795";
        if (temperature <= -25) return "#0c43c4";
        if (temperature <= -20) return "#196bd5";
        if (temperature <= -15) return "#3392f4";
        if (temperature <= -10) return "#66b8f6";
        if (temperature <= -5) return "#97cff4";
        if (temperature <= 0) return "#c0e7f9";
        if (temperature <= 5) return "#e9ffff";
        if (temperature <= 10) return "#ffffc8";
        if (temperature <= 15) return "#fbf1a0";
        if (temperature <= 20) return "#ffe478";
        if (temperature <= 25) return "#ffcc4f";
        if (temperature <= 30) return "#f29b00";
        if (temperature <= 35) return "#f0760a";
        if (temperature <= 40) return "#e74b1f";
        if (temperature <= 45) return "#a90210";
        if (temperature <= 50) return "#660016";
        return "#ff0000";
    }

    /**
     * Every branch, null included, returns "#000000".
     */
    public static String labelColor(Integer temperature) {
        if (temperature == null)
            return "#000000";
        if (temperature <= -30) return "#000000";
        if (temperature <= -25) return "#000000";
        if (temperature <= -20) return "#000000";
        if (temperature <= -15) return "#000000";
        if (temperature <= -10) return "#000000";
        if (temperature <= -5) return "#000000";
        if (temperature <= 0) return "#000000";
        if (temperature <= 5) return "#000000";
        if (temperature <= 10) return "#000000";
        if (temperature <= 15) return "#000000";
        if (temperature <= 20) return "#000000";
        if (temperature <= 25) return "#000000";
        if (temperature <= 30) return "#000000";
        if (temperature <= 35) return "#000000";
        if (temperature <= 40) return "#000000";
        if (temperature <= 45) return "#000000";
        if (temperature <= 50) return "#000000";
        return "#000000";
    }

    /**
     * The sub-region's parent, after CityCodes.pickAvailable, is compared by reference with the
     * region shown. A match opens the city page with the sub-region's fileName as "code"; anything
     * else shows a chooser.
     */
    private void showRegion(WeatherArea subRegion) {
        WeatherArea availableParent = CityCodes.pickAvailable(subRegion.parent);
        if (availableParent == region) {
            Intent intent = new Intent();
            intent.setClass(activity, CityInfoActivity.class);
            intent.putExtra("code", subRegion.fileName);
            activity.startActivity(intent);

        } else {
            // When the shown region's areaCode is "全国", the chooser is built from the grandparent,
            // one level higher; otherwise from the direct parent.
            WeatherArea chooserParent = region.areaCode.equals("全国")?subRegion.parent.parent:subRegion.parent;
            new CityChooserDialog(activity, subRegion, chooserParent, day, daytime).show();
        }
    }

    @Override
    public boolean onTap(Point touchPoint) {
        // Circles are tested before paths, so a circle wins where shapes overlap. The first hit
        // consumes the tap even when its shape has no parent area.
        SvgDocument svgDocument = region.getTileLayout(activity);
        for (Circle circle : svgDocument.getCircles())
            if (circle.getRegion() != null)
                if (circle.getRegion().contains(touchPoint.x, touchPoint.y)) {
                    if (circle.parent != null) {
                        WeatherArea subRegion = circle.parent;
                        showRegion(subRegion);
                    }
                    return true;
                }
        final List<SvgPath> paths = svgDocument.getPaths();
        for (SvgPath svgPath : paths)
            if (svgPath.getRegion().contains(touchPoint.x, touchPoint.y)) {
                if (svgPath.parent != null) {
                    WeatherArea subRegion = svgPath.parent;
                    showRegion(subRegion);
                }
                return true;
            }
        // No shape contains the point, so the tap is left unhandled.
        return false;
    }

    @Override
    public boolean onDrag(Point startPoint, Point endPoint) {
        return false;
    }

    @Override
    public boolean onSwipe(Point startPoint, Point endPoint) {
        return false;
    }

    public void setup(Activity activity, WeatherArea region) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.activity = activity;
        this.region = region;
        // Keeps 150 pixels clear at the top and 50 at the bottom.
        setPadding(0, 150, 0, 50);
        MapTouchHandler mapTouchHandler = new MapTouchHandler(this);
        setOnTouchListener(mapTouchHandler);
        setOnClickListener(mapTouchHandler);
    }

    public void setDisplayMode(Activity activity, boolean daytime, int day) {
        this.activity = activity;
        this.daytime = daytime;
        this.day = day;
        night = !daytime;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (region == null) {
            super.onDraw(canvas);
            return;
        }
        // A new renderer is made on every draw, which is what the DrawAllocation suppression
        // covers.
        MapRenderer mapRenderer = new MapRenderer();
        mapRenderer.draw(activity,canvas, region, night, daytime, day);
        super.onDraw(canvas);
    }
}
