package com.dornemex.bos.ctrl.kdf.util.style;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Border line width in pixels; one shared instance per width, width 0 (or less) is no border.
 */
public class LineStyle {
	private static final ConcurrentHashMap<Integer, LineStyle> CACHE = new ConcurrentHashMap<Integer, LineStyle>();

	/**
	 * This must follow CACHE, because static fields initialise in order.
	 */
	public static final LineStyle SINGLE_LINE = getLineStyle(1);

	private final int width;

	private LineStyle(int width) {
		this.width = width;
	}

	public static LineStyle getLineStyle(int width) {
		LineStyle ls = CACHE.get(width);
		if (ls == null) {
			// Re-read after putIfAbsent so concurrent callers for one width get the same instance.
			CACHE.putIfAbsent(width, new LineStyle(width));
			ls = CACHE.get(width);
		}
		return ls;
	}

	public int getWidth() {
		return width;
	}

	public boolean isNullBorder() {
		return width <= 0;
	}
}
