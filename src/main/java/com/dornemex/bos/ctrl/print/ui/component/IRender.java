package com.dornemex.bos.ctrl.print.ui.component;

import com.dornemex.bos.ctrl.kdf.util.style.Style;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A painter's own way to draw its text.
 */
public interface IRender {
	/**
	 * Draws the text inside the rectangle with the given style.
	 */
	void drawText(Graphics g, Rectangle rect, String text, Style style, Object target);
}
