/*
 * Stores one outline as M, L and Z segments and builds an Android Path from them on the first
 * getPath call, then caches it. Segment edits after that call do not reach the cached Path.
 * getRegion turns the path into a region clipped to its own bounds for hit-testing.
 */
package app.svg;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.List;

import app.ui.WeatherArea;

public class SvgPath {
	private String id;
	private List<PathSegment> segments = new ArrayList<PathSegment>();
	private Path cachedPath;
	private RectF rect;

    public WeatherArea parent;

	/**
	 * A Z is appended only when the last segment is not already one, so closing twice leaves a
	 * single Z, and an empty path stays empty. The Z's 0,0 coordinates are never drawn.
	 */
	public void close() {
		if (!segments.isEmpty()) {
			PathSegment last = segments.get(segments.size() - 1);
			if (!last.getCommand().equals("Z")) {
				segments.add(new PathSegment(0, 0, "Z"));
			}
		}
	}

	public String getId() {
		return id;
	}

	public Path getPath() {
		if (cachedPath == null) {//避免重复创建
			rect = new RectF();
			cachedPath = new Path();
			for (PathSegment ps : segments) {
				if (ps.getCommand().equals("M")) {
					cachedPath.moveTo(ps.x, ps.y);
				} else if (ps.getCommand().equals("L")) {
					cachedPath.lineTo(ps.x, ps.y);
				} else if (ps.command.equals("Z")) {
					cachedPath.close();
				}
			}
			cachedPath.computeBounds(rect, true);
		}
		return cachedPath;
	}

	public List<PathSegment> getSegments() {
		return segments;
	}

	public boolean isEmpty() {
		return segments.isEmpty();
	}

	public void lineTo(int x, int y) {
		segments.add(new PathSegment(x, y, "L"));
	}

	public void moveTo(int x, int y) {
		segments.add(new PathSegment(x, y, "M"));
	}
	
	public Region getRegion(){
		Region region = new Region();
		RectF rf = new RectF();
		Path path = getPath(); 
		path.computeBounds(rf, true);
		// The clip is the path's bounds with its edges truncated to ints. A new Region is built on
		// every call.
		region.setPath(path, new Region((int)rf.left, (int)rf.top, (int)rf.right, (int)rf.bottom));
		return region;
	}

	public void setId(String id) {
		this.id = id;
	}

}
