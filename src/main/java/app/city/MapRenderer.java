/*
 * Draws one area's map in layers, each drawn over the one before. Every path gets its sub-area's
 * temperature colour and an outline, then each sub-area gets one temperature label. Circles get a
 * dot, a label and a tap region, and last come the document's lines, rects and texts. One call
 * builds three Paint objects that all shapes share. The text Paint is centre-aligned, so each
 * text's x is its horizontal centre.
 */
package app.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zenvovex.yytq.svg.draw.SvgView;

import java.util.HashSet;
import java.util.Set;

import app.svg.Circle;
import app.svg.Line;
import app.svg.SvgDocument;
import app.svg.SvgPath;
import app.svg.TextLabel;
import app.ui.WeatherArea;
import common.DensityUtil;

/**
 * Draws the map of one area: every shape is linked to its sub-area (region.findChild(shape id))
 * and filled with the colour of that area's temperature for the day, then outlines, temperatures,
 * and the document's own texts, lines and rects. Circles get their tap regions here.
 */
public class MapRenderer {

	/**
	 * night: the low (night) temperatures are shown, else the high ones. SvgView passes it with
	 * daytime as its inverse; the widget passes false, true. day: 1..7.
	 */
	public void draw(Context ctx, Canvas canvas, WeatherArea region, boolean night, boolean daytime, int day) {
		// Without a layout the canvas is left untouched.
		SvgDocument document = region.getTileLayout(ctx);
		if (document == null) {
			return;
		}
		// One size drives label text, label offsets and the dot radius: 12 sp at font scale 2
		// gives 24 px, so dots have radius 12.
		float textSize = DensityUtil.sp2px(ctx, 12);
		Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
		fill.setStyle(Paint.Style.FILL);
		Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
		outline.setStyle(Paint.Style.STROKE);
		outline.setStrokeWidth(2);
		outline.setColor(Color.GRAY);
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setTextSize(textSize);
		text.setTextAlign(Paint.Align.CENTER);

		// 区域按温度填色
		for (SvgPath path : document.getPaths()) {
			// The link is stored on the shape and reset on every draw, so it follows the region
			// passed last. An id with no matching child leaves parent null, and valueOf then hands
			// null to temperatureColor.
			path.parent = region.findChild(path.getId());
			fill.setColor(Color.parseColor(SvgView.temperatureColor(valueOf(path.parent, day, night))));
			canvas.drawPath(path.getPath(), fill);
			canvas.drawPath(path.getPath(), outline);
		}
		// 每个区域一次，温度写在区域中间偏下
		Set<WeatherArea> labelled = new HashSet<WeatherArea>();
		RectF bounds = new RectF();
		// Labels come in a second pass so no later fill covers them. Several paths can share one
		// sub-area, and only the first path whose add succeeds gets that area's label.
		for (SvgPath path : document.getPaths()) {
			Integer value = valueOf(path.parent, day, night);
			if (value == null || !labelled.add(path.parent)) {
				continue;
			}
			path.getPath().computeBounds(bounds, true);
			text.setColor(Color.parseColor(SvgView.labelColor(value)));
			canvas.drawText(value + "\u2103", bounds.centerX(), bounds.centerY() + textSize, text);
		}

		// 点：圆点加温度，点和温度都可点击
		float radius = textSize / 2;
		for (Circle circle : document.getCircles()) {
			// Circles are matched to sub-areas by their label, not by an id.
			circle.parent = region.findChild(circle.getLabel());
			Integer value = valueOf(circle.parent, day, night);
			fill.setColor(Color.parseColor(SvgView.temperatureColor(value)));
			canvas.drawCircle(circle.getCx(), circle.getCy(), radius, fill);
			canvas.drawCircle(circle.getCx(), circle.getCy(), radius, outline);
			// With no value the label is empty, but the label rect and tap region are still built.
			String label = value == null ? "" : value + "\u2103";
			Rect labelRect = new Rect();
			// getTextBounds measures against a baseline at the origin. The offset below moves the
			// rect to where the centred text lands: a 40 px label at cx 100 shifts right by 80.
			text.getTextBounds(label, 0, label.length(), labelRect);
			// One radius plus one text size below the centre, e.g. cy + 12 + 24 with 24 px text.
			int baseline = (int) (circle.getCy() + radius + textSize);
			labelRect.offset(circle.getCx() - labelRect.width() / 2, baseline);
			text.setColor(Color.parseColor(SvgView.labelColor(value)));
			canvas.drawText(label, circle.getCx(), baseline, text);
			// Receives the dot's diameter and the label rect in canvas coordinates.
			circle.buildRegion((int) (radius * 2), labelRect);
		}

		for (Line line : document.getLines()) {
			canvas.drawLine(line.x1, line.y1, line.x2, line.y2, outline);
		}
		for (Rect rect : document.getRects()) {
			canvas.drawRect(rect, outline);
		}
		for (TextLabel label : document.getTexts()) {
			// Document texts reuse the centred 12 sp paint and change only its colour.
			text.setColor(label.color);
			canvas.drawText(label.text, label.x, label.y, text);
		}
	}

	/**
	 * Returning null for a missing area avoids calling getValue on shapes that have no sub-area.
	 */
	private static Integer valueOf(WeatherArea area, int day, boolean night) {
		return area == null ? null : area.getValue(day, night);
	}
}
