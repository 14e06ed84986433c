/*
 * Holds one integer point and its command. The coordinates are public and also have setters, so
 * they can be rewritten after construction.
 */
package app.svg;

/**
 * One command of a path: "M", "L" or "Z" with its point.
 */
public class PathSegment {
	public int x;
	public int y;
	public String command;

	public PathSegment(int x, int y, String command) {
		this.x = x;
		this.y = y;
		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}
}
