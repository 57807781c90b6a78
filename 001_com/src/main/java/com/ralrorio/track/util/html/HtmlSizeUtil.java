package com.ralrorio.track.util.html;

/**
 * The units of HTML sizes (width="80%", style="width: 300px", "12pt") the LaTeX export converts.
 */
public class HtmlSizeUtil {

	/**
	 * Pixels per point: a point is 1/72 inch, a CSS pixel 1/96 inch.
	 */
	public static final double POINT_TO_PIXEL = 96.0 / 72.0;

	public enum HtmlUnit {
		PIXEL, POINT, PERCENT
	}

	private HtmlSizeUtil() {
	}
}
