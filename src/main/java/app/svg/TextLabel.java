/*
 * color is a packed ARGB int that MapRenderer sets on its centre-aligned paint, so x marks the
 * text's horizontal centre.
 */
package app.svg;

/**
 * A <text> of the map: position (rewritten in place by SvgParser.scale), text and colour; its name is not kept.
 */
public class TextLabel {
	public int x;
	public int y;
	public String text;
	public int color;

	public TextLabel(int x, int y, String title, String text, int color) {
		this.x = x;
		this.y = y;
		this.text = text;
		this.color = color;
	}
}
