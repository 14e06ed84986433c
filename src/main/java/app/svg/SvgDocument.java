/*
 * Collects the shapes read from one SVG (paths, text labels, circles, rectangles and lines) plus
 * the viewBox size. The getters return the live lists, so the parser fills them and scaling edits
 * their elements in place.
 */
package app.svg;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class SvgDocument {
	/**
	 * Source bounds from the viewBox width and height with the origin at 0,0. Scaling reads this
	 * as the source area.
	 */
	protected Rect size;
	protected Rect displayRect;// 缩放过后
	protected List<SvgPath> paths = new ArrayList<SvgPath>();
	protected List<TextLabel> texts = new ArrayList<TextLabel>();
	protected List<Circle> circles = new ArrayList<Circle>();
	protected List<Rect> rects = new ArrayList<Rect>();
	protected List<Line> lines = new ArrayList<Line>();

	public List<Circle> getCircles() {
		return circles;
	}

	public List<Line> getLines() {
		return lines;
	}

	public List<SvgPath> getPaths() {
		return paths;
	}

	public List<Rect> getRects() {
		return rects;
	}

	public List<TextLabel> getTexts() {
		return texts;
	}

	public Rect getSize() {
		return size;
	}

	public void setDisplayRect(Rect displayRect) {
		this.displayRect = displayRect;
	}

	public void setSize(Rect size) {
		this.size = size;
	}

}
