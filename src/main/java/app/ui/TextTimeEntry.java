package app.ui;

/**
 * Holder pairing a text with a timestamp. Its fields are public and unchecked.
 */
public class TextTimeEntry {

	public String text;
	public long timestamp;
}
