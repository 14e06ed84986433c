/*
 * Reads an SVG asset into an SvgDocument and can then fit it to a target rectangle. parse reads
 * only elements two levels below the root. It turns path, polygon, circle, text, rect and line
 * elements into document entries, and path d strings go through parsePaths. scale must follow
 * parse because it reads the stored size. It rewrites every coordinate in place and stores a copy
 * of the target rect as the display rect.
 */
package app.svg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.weather2.StreamUtils;

public class SvgParser {
	/**
	 * A missing attribute comes back as an empty string, not null, so callers can test its length
	 * without a null check.
	 */
	private String getAttribute(NamedNodeMap attrs, String key) {
		Node nn = attrs.getNamedItem(key);
		return nn != null ? nn.getNodeValue() : "";
	}

	/**
	 * Rounds decimal text such as "1.5" to the nearest integer. Throws for text that is no number.
	 */
	private static int roundToInt(String str) {
		return Math.round(Float.parseFloat(str));
	}

	/**
	 * Handles only absolute M, L and Z with number pairs, and starts a new SvgPath at each M. "M0
	 * 0L10 0L10 10Z" becomes ",M0 0,L10 0,L10 10,Z", giving one path of M, L, L, Z.
	 */
	private List<SvgPath> parsePaths(String pathData) {
		// Both ASCII and full-width commas become spaces, which leaves the comma free to mark
		// command boundaries in the split below.
		pathData = pathData.replaceAll(",", " ");
		pathData = pathData.replaceAll("，", " ");
		// These replacements match upper case only, so parse upper-cases d before calling this.
		pathData = pathData.replaceAll("M", ",M");
		pathData = pathData.replaceAll("L", ",L");
		pathData = pathData.replaceAll("Z", ",Z");
		// Runs of two or more whitespace characters become one space so that a plain pair splits
		// into exactly two parts.
		pathData = pathData.replaceAll("\\s{2,}", " ");
		pathData = pathData.toUpperCase();

		List<SvgPath> paths = new ArrayList<SvgPath>();
		SvgPath path = null;
		String[] cmds = pathData.split(",");
		for (String cmd : cmds) {
			cmd = cmd.trim();
			// Skips empty pieces, such as the one before the leading ",M".
			if (cmd.trim().isEmpty()) {
				continue;
			}
			if (cmd.startsWith("M")) {
				String[] ms = cmd.replaceAll("M", "").trim().split(" ");
				// A move without exactly two numbers, such as "M0 0 10 10", is ignored entirely
				// and does not end the current path.
				if (ms.length == 2) {
					try {
						// A new move finishes the previous path: it is stored and given a closing
						// Z if it lacks one.
						if (path != null) {
							paths.add(path);
							path.close();
						}
						int x = roundToInt(ms[0]);
						int y = roundToInt(ms[1]);
						path = new SvgPath();
						path.moveTo(x, y);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (cmd.startsWith("L")) {
				// Lines that come before any move have no path to join and are dropped.
				if (path != null) {
					String[] ls = cmd.replaceAll("L", "").trim().split(" ");
					if (ls.length == 2) {
						try {
							int x = roundToInt(ls[0]);
							int y = roundToInt(ls[1]);
							path.lineTo(x, y);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} else if (cmd.contains("Z")) {
				// A Z with no open path, as after a move that was skipped, closes nothing.
				if (path != null) {
					paths.add(path);
					path.close();
				}
				// Clearing the path makes later lines wait for the next move and stops the
				// end-of-loop step from storing this path twice.
				path = null;
			}
		}

		// A path still open at the end is kept and given a Z.
		if (path != null) {
			paths.add(path);
			path.close();
		}

		return paths;
	}

	/**
	 * Maps a point's offset from originPoint, times scale, onto destPoint and then rounds it. For
	 * point (30,20), origin (50,50), scale 2 and dest (100,80): x = -20*2+100 = 60 and y =
	 * -30*2+80 = 20.
	 */
	private Point scalePoint(Point point, float scale, Point originPoint, Point destPoint) {
		float x = point.x - originPoint.x;
		float y = point.y - originPoint.y;

		x = x * scale + destPoint.x;
		y = y * scale + destPoint.y;

		return new Point(Math.round(x), Math.round(y));
	}

	public SvgDocument parse(Context ctx, String assetsPath) {
		try {
			SvgDocument document = new SvgDocument();
			// The whole asset is read into memory before the DOM parse.
			InputStream is = ctx.getAssets().open(assetsPath);
			ByteArrayInputStream bin = new ByteArrayInputStream(StreamUtils.readStream(is).toByteArray());
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bin);
			bin.close();
			Element root = doc.getDocumentElement();

			String viewBox = root.getAttribute("viewBox");
			String[] viewBoxs = {};
			// The viewBox is split on commas if it holds any, otherwise on whitespace.
			if (viewBox.contains(",")) {
				viewBoxs = viewBox.split(",");
			} else {
				viewBoxs = ParseUtils.splitWhitespace(viewBox);
			}

			// The third and fourth parts are taken as width and height. A viewBox with fewer than
			// four parts makes these reads throw, and that aborts the parse.
			int appWidth = ParseUtils.toInt(viewBoxs[2], 0);// 左上角默认都是0
			int appHeight = ParseUtils.toInt(viewBoxs[3], 0);

			document.setSize(new Rect(0, 0, appWidth, appHeight));

			NodeList al = root.getChildNodes();
			for (int i = 0; i < al.getLength(); i++) {
				Node node = al.item(i);
				NodeList mcnl = node.getChildNodes();

				// The loop reuses node, so after this point it names the grandchild, not the
				// root's child.
				for (int k = 0; k < mcnl.getLength(); k++) {
					node = mcnl.item(k);
					if (!(node instanceof Element)) {
						continue;
					}
					String nn = node.getNodeName();
					if (nn.equals("path")) {
						NamedNodeMap attrs = node.getAttributes();
						String id = getAttribute(attrs, "id");
						String d = getAttribute(attrs, "d");
						// Upper-casing lets parsePaths split commands, and it also makes relative
						// m, l and z count as absolute.
						d = d.toUpperCase(Locale.CHINA);
						String name = getAttribute(attrs, "name");

						List<SvgPath> pl = parsePaths(d);
						for (SvgPath path : pl) {
							// When id is empty, the name attribute is used instead, and every path
							// split from this d shares that value.
							if (id.length() == 0) {
								id = name;
							}
							path.setId(id);
							document.getPaths().add(path);
						}
					}else if(nn.equals("polygon")){
						NamedNodeMap attrs = node.getAttributes();
						String points = getAttribute(attrs, "points");
						String id = getAttribute(attrs, "id");
						// Polygons without points or an id are skipped. Unlike paths and circles,
						// a polygon does not fall back to its name.
						if ( ParseUtils.isEmpty(points) || ParseUtils.isEmpty(id)) {
							continue;
						}
						String [] pointss = ParseUtils.splitWhitespace(points);

						SvgPath sp=new SvgPath();
						sp.setId(id);
						for (String point : pointss) {
							// Each token must contain a comma, since a token without one makes
							// pp[1] throw and aborts the whole parse.
							String [] pp= point.split(",");
							int x=ParseUtils.toInt(pp[0],0);
							int y=ParseUtils.toInt(pp[1],0);
                            // The first point becomes the move and the rest become lines. close
                            // then appends the Z.
                            if (sp.isEmpty()) {
                                sp.moveTo(x, y);
                            } else {
                                sp.lineTo(x, y);
                            }
                        }
                        sp.close();
                        document.getPaths().add(sp);
                    } else if (nn.equals("circle")) {
						NamedNodeMap attrs = node.getAttributes();
						int cx = ParseUtils.toInt(getAttribute(attrs, "cx"), 0);
						int cy = ParseUtils.toInt(getAttribute(attrs, "cy"), 0);
						String id = getAttribute(attrs, "id");
						String name = getAttribute(attrs, "name");
						if (id.length() == 0) {
							id = name;
						}
						// No radius is read. The hit area size is supplied later through
						// Circle.buildRegion.
						document.getCircles().add(new Circle(cx, cy, id));
					} else if (nn.equals("text")) {
						NamedNodeMap attrs = node.getAttributes();
						int x = ParseUtils.toInt(getAttribute(attrs, "x"), 0);
						int y = ParseUtils.toInt(getAttribute(attrs, "y"), 0);
						String title = getAttribute(attrs, "name");
						// Text content includes the text of any nested child nodes.
						String text = node.getTextContent();
						String color = getAttribute(attrs, "style");
						// Keeps the colour from the first '#' up to the next ';', so
						// "fill:#FF0000;font-size:12" gives "#FF0000".
						if (color.contains("#")) {
							color = color.substring(color.indexOf("#")).split(";")[0].trim();
						}
						// A missing style attribute yields an empty string and takes this default.
						if (ParseUtils.isEmpty(color)) {
							color = "#2E8B57";// 海绿色
						}
						document.getTexts().add(new TextLabel(x, y, title, text, Color.parseColor(color)));
					} else if (nn.equals("rect")) {
						NamedNodeMap attrs = node.getAttributes();
						int x = ParseUtils.toInt(getAttribute(attrs, "x"), 0);
						int y = ParseUtils.toInt(getAttribute(attrs, "y"), 0);
						int width = ParseUtils.toInt(getAttribute(attrs, "width"), 0);
						int height = ParseUtils.toInt(getAttribute(attrs, "height"), 0);
						// Width and height become the right and bottom edges, so x 10 with width
						// 30 gives right 40.
						document.getRects().add(new Rect(x, y, x + width, y + height));
					} else if (nn.equals("line")) {
						NamedNodeMap attrs = node.getAttributes();
						int x1 = ParseUtils.toInt(getAttribute(attrs, "x1"), 0);
						int y1 = ParseUtils.toInt(getAttribute(attrs, "y1"), 0);
						int x2 = ParseUtils.toInt(getAttribute(attrs, "x2"), 0);
						int y2 = ParseUtils.toInt(getAttribute(attrs, "y2"), 0);
						document.getLines().add(new Line(x1, y1, x2, y2));
					}
				}
			}
			return document;
		} catch (Throwable t) {
			// Any failure, including checked IO and parser exceptions, is rethrown unchanged
			// although parse declares none.
			throw sneakyThrow(t);
		}
	}

    /**
     * Takes the smaller of the width and height ratios so the whole drawing fits, then moves every
     * point from the source centre to the target centre. rs is the same object as needRect, so the
     * caller's rect is changed, and the centre below uses the shortened height.
     */
    public SvgDocument scale(SvgDocument documentSo, Rect needRect) {
		// 缩放
		SvgDocument ds = documentSo;
		Rect rs = needRect;

		Rect sourceRect = ds.getSize();

		// A zero viewBox width or height makes these ratios infinite or NaN.
		float scaleW = rs.width() / (float) sourceRect.width();
		float scaleH = rs.height() / (float) sourceRect.height();
		float scale = Math.min(scaleW, scaleH);

		// 防止display画布左右紧.上下太松的情况
		float documentHeight = sourceRect.height() * scale;
		// With source 200x100 and target 400x400, the scale is min(2,4) = 2 and the drawing height
		// is 200. Since 200 < 380, the target bottom becomes top + 220.
		if (documentHeight < (rs.height() - 20)) {
			needRect.set(needRect.left, needRect.top, needRect.right, needRect.top + (int) documentHeight + 20);
		}

		// The source centre is the pivot, so the drawing stays centred in the target.
		int pointX = sourceRect.centerX();
		int pointY = sourceRect.centerY();

		Point origin = new Point(pointX, pointY);
		Point destPoint = new Point(rs.centerX(), rs.centerY());

		// Only segment coordinates change, and Z segments are scaled too but not drawn. A Path
		// that SvgPath.getPath cached earlier keeps its old points, so scale before drawing.
		for (SvgPath path : ds.getPaths()) {
			for (PathSegment segment : path.getSegments()) {
				Point point = new Point(segment.getX(), segment.getY());
				point = scalePoint(point, scale, origin, destPoint);
				segment.setX(point.x);
				segment.setY(point.y);
			}
		}

		// A circle region built before this call keeps its old place, because buildRegion never
		// rebuilds it.
		for (Circle c : ds.getCircles()) {
			Point point = new Point(c.getCx(), c.getCy());
			point = scalePoint(point, scale, origin, destPoint);
			c.setCx(point.x);
			c.setCy(point.y);
		}

		for (Line l : ds.getLines()) {
			Point point1 = new Point(l.x1, l.y1);
			point1 = scalePoint(point1, scale, origin, destPoint);
			Point point2 = new Point(l.x2, l.y2);
			point2 = scalePoint(point2, scale, origin, destPoint);
			l.x1 = point1.x;
			l.y1 = point1.y;
			l.x2 = point2.x;
			l.y2 = point2.y;
		}

		// Both corners are mapped, so the rectangle's width and height grow by the same scale.
		for (Rect r : ds.getRects()) {
			Point point = new Point(r.left, r.top);
			point = scalePoint(point, scale, origin, destPoint);
			r.left = point.x;
			r.top = point.y;

			point = new Point(r.right, r.bottom);
			point = scalePoint(point, scale, origin, destPoint);
			r.right = point.x;
			r.bottom = point.y;
		}

		for (TextLabel t : ds.getTexts()) {
			Point point = new Point(t.x, t.y);
			point = scalePoint(point, scale, origin, destPoint);
			t.x = point.x;
			t.y = point.y;
		}

		// Stores a copy, so later edits to the caller's rect do not reach the document.
		ds.setDisplayRect(new Rect(needRect));
		return ds;
	}

	// Rethrows any throwable unchanged without declaring checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
