/*
 * Every call forwards to the single Graphics2D given at construction. Only fillRect and the sized
 * drawImage convert double coordinates to int by rounding; drawString passes floats and translate
 * passes the doubles through unchanged. Colour, font, stroke and hint changes go straight to the
 * wrapped Graphics2D, so callers that need the old values restore them themselves. dispose
 * releases the wrapped Graphics2D.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.ImageObserver;

/**
 * Graphics2D wrapper taking double coordinates for the barcode painters. Each rectangle edge is
 * rounded on its own, so adjacent bars always meet without gaps or overlaps.
 */
public class GraphicsForBarcode {

	private final Graphics2D g;

	public GraphicsForBarcode(Graphics2D g) {
		this.g = g;
	}

	/**
	 * Width is round(x + width) - round(x), not round(width). Bars at x 0.4 and 1.6, each 1.2
	 * wide, cover 0 to 2 and 2 to 3 and meet at 2. Rounding the width alone would draw 0 to 1 and
	 * leave a gap from 1 to 2.
	 */
	public void fillRect(double x, double y, double width, double height) {
		int left = round(x);
		int top = round(y);
		g.fillRect(left, top, round(x + width) - left, round(y + height) - top);
	}

	public void drawString(String text, double x, double y) {
		g.drawString(text, (float) x, (float) y);
	}

	public boolean drawImage(Image image, int x, int y, ImageObserver observer) {
		return g.drawImage(image, x, y, observer);
	}

	/**
	 * Unlike fillRect, width and height are rounded on their own here, so the far edge can be a
	 * pixel off from round(x + width).
	 */
	public boolean drawImage(Image image, double x, double y, double width, double height, ImageObserver observer) {
		return g.drawImage(image, round(x), round(y), round(width), round(height), observer);
	}

	public void translate(double tx, double ty) {
		g.translate(tx, ty);
	}

	public Color getColor() {
		return g.getColor();
	}

	public void setColor(Color color) {
		g.setColor(color);
	}

	public Color getBackground() {
		return g.getBackground();
	}

	public void setBackground(Color color) {
		g.setBackground(color);
	}

	public Font getFont() {
		return g.getFont();
	}

	public void setFont(Font font) {
		g.setFont(font);
	}

	public FontMetrics getFontMetrics() {
		return g.getFontMetrics();
	}

	public Stroke getStroke() {
		return g.getStroke();
	}

	public void setStroke(Stroke stroke) {
		g.setStroke(stroke);
	}

	public Object getRenderingHint(RenderingHints.Key key) {
		return g.getRenderingHint(key);
	}

	public void setRenderingHint(RenderingHints.Key key, Object value) {
		g.setRenderingHint(key, value);
	}

	public void dispose() {
		g.dispose();
	}

	/**
	 * Math.round rounds halves toward positive infinity (2.5 gives 3, -2.5 gives -2) and returns a
	 * long, which the cast narrows to int.
	 */
	private static int round(double d) {
		return (int) Math.round(d);
	}
}
