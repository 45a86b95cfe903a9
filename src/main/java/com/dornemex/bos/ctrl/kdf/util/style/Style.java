package com.dornemex.bos.ctrl.kdf.util.style;

import com.dornemex.bos.ctrl.swing.KDFont;

import java.awt.Font;

/**
 * Immutable snapshot of a set of style attributes, interned by value through Styles.getStyle; the
 * UID is unique and stable for the life of the JVM.
 */
public final class Style extends ShareStyleAttributes {
	private final int uid;
	/**
	 * Built lazily. Concurrent first calls may each build one from the same attributes, and
	 * volatile publishes it.
	 */
	private volatile KDFont font;

	Style(ShareStyleAttributes src, int uid) {
		copyFrom(src);
		this.uid = uid;
	}

	public int getUID() {
		return uid;
	}

	/**
	 * The font at its drawing size (points at KDToolkit.getCurrentDpi()), bold and italic applied.
	 */
	public KDFont getKDFont() {
		if (font == null) {
			// Uses the getters, so unset font attributes take the defaults.
			font = new KDFont(getFontName(), (isBold() ? Font.BOLD : 0) | (isItalic() ? Font.ITALIC : 0), getFontSize());
		}
		return font;
	}

	public Font getFont() {
		return getKDFont();
	}
}
