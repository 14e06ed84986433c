/*
 * Holds a circle's centre and label, and once builds a region joining a square around that centre
 * with a given rectangle, used for hit-testing.
 */
package app.svg;

import android.graphics.Rect;
import android.graphics.Region;

import app.ui.WeatherArea;

public class Circle {
	protected int cx;
	protected int cy;
	protected Region region;
	protected String label;
	public WeatherArea parent;

	public Circle(int cx, int cy, String id) {
		this.cx = cx;
		this.cy = cy;
		this.label = id;
	}

	public int getCx() {
		return cx;
	}

	public int getCy() {
		return cy;
	}

	public Region getRegion() {
		return region;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The region is built only on the first call, and later calls keep it even if size, rect or
	 * the centre changed, so scale the centre first. With cx 50, cy 40 and size 10 the square
	 * spans 40,30 to 60,50.
	 */
	public void buildRegion(int size, Rect rect) {
		if (region == null) {
			Rect r = new Rect(cx - size, cy - size, cx + size, cy + size);
			region = new Region(r);
			region.op(rect, Region.Op.UNION);
		}
	}

	public void setCx(int cx) {
		this.cx = cx;
	}

	public void setCy(int cy) {
		this.cy = cy;
	}

}
