/*
 * Gives painters static helpers for drawing a styled cell: background, borders, content box, text,
 * images and split-rect text. Text goes through a CellTextRender kept per thread, which takes the
 * thread's black-and-white flag each time it is fetched. Borders are drawn directly with Java2D
 * strokes. The flag is off until setBlackWhite is called on a thread; while it is on, border and
 * line colours fall back to black and backgrounds are skipped.
 */
package com.dornemex.bos.ctrl.print.ui.view;

import com.dornemex.bos.ctrl.common.util.STConverter;
import com.dornemex.bos.ctrl.common.util.ScaleUtil;
import com.dornemex.bos.ctrl.kdf.util.render.BorderRender;
import com.dornemex.bos.ctrl.kdf.util.render.CellImageRender;
import com.dornemex.bos.ctrl.kdf.util.render.CellTextRender;
import com.dornemex.bos.ctrl.kdf.util.render.splitrectangle.AbstractTableSplitRectInfo;
import com.dornemex.bos.ctrl.kdf.util.render.splitrectangle.SplitRectTextRender;
import com.dornemex.bos.ctrl.kdf.util.style.Rect;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws the parts of a styled cell (background, borders, text, image, split text) through the
 * renderers of kdf.util.render. Renderers and the black-and-white flag are kept per thread, since
 * exports run at the same time.
 */
public class StyleRender {
	/**
	 * Unset means false. The value stays on the thread until it is set again, so a pooled thread
	 * keeps the last setting.
	 */
	private static final ThreadLocal<Boolean> BLACK_WHITE = new ThreadLocal<Boolean>();
	private static final ThreadLocal<CellTextRender> TEXT = new ThreadLocal<CellTextRender>();
	private static final ThreadLocal<BorderRender> BORDER = new ThreadLocal<BorderRender>();
	/**
	 * The order in which sides are drawn: later sides draw over earlier ones at the corners.
	 */
	private static final Styles.Position[] SIDES = { Styles.Position.TOP, Styles.Position.LEFT, Styles.Position.BOTTOM, Styles.Position.RIGHT };

	public static void setBlackWhite(boolean blackWhite) {
		BLACK_WHITE.set(blackWhite);
	}

	private static boolean isBlackWhite() {
		return Boolean.TRUE.equals(BLACK_WHITE.get());
	}

	public static void drawBackground(int x, int y, int w, int h, Style style, Graphics g) {
		getCellBackRender().draw(g, new Rectangle(x, y, w, h), null, style);
	}

	/** Each side with a border gets a line of its width and colour along the edge of the box. */
	public static void drawBorders(float x, float y, float w, float h, Style style, Graphics g) {
		if (style == null)
			return;
		Graphics2D g2 = (Graphics2D) g;
		// Colour and stroke are restored at the end, so the caller's graphics state is unchanged.
		Color oldColor = g2.getColor();
		java.awt.Stroke oldStroke = g2.getStroke();
		for (Styles.Position p : SIDES) {
			if (style.isNullBorder(p))
				continue;
			float lw = style.getBorderLineStyle(p).getWidth();
			Color c = style.getBorderColor(p);
			g2.setColor(isBlackWhite() || c == null ? Color.BLACK : c);
			g2.setStroke(new BasicStroke(lw));
			float d = lw / 2;
			if (p == Styles.Position.TOP)
				g2.draw(new Line2D.Float(x, y + d, x + w, y + d));
			else if (p == Styles.Position.BOTTOM)
				g2.draw(new Line2D.Float(x, y + h - d, x + w, y + h - d));
			else if (p == Styles.Position.LEFT)
				g2.draw(new Line2D.Float(x + d, y, x + d, y + h));
			else
				g2.draw(new Line2D.Float(x + w - d, y, x + w - d, y + h));
		}
		g2.setColor(oldColor);
		g2.setStroke(oldStroke);
	}

	/** The box inside padding and borders. */
	public static Rectangle getContentBounds(int w, int h, Style style) {
		if (style == null)
			return new Rectangle(0, 0, w, h);
		Rect pad = style.getPadding();
		// Example: width 100, left border 1, right border 2 and padding 3 on each side give left
		// 4, right 5 and a content width of 91.
		int left = border(style, Styles.Position.LEFT) + (pad == null ? 0 : pad.getLeft());
		int top = border(style, Styles.Position.TOP) + (pad == null ? 0 : pad.getTop());
		int right = border(style, Styles.Position.RIGHT) + (pad == null ? 0 : pad.getRight());
		int bottom = border(style, Styles.Position.BOTTOM) + (pad == null ? 0 : pad.getBottom());
		// Clamped at 0 when borders and padding are larger than the box.
		return new Rectangle(left, top, Math.max(0, w - left - right), Math.max(0, h - top - bottom));
	}

	private static int border(Style style, Styles.Position p) {
		return style.isNullBorder(p) ? 0 : style.getBorderLineStyle(p).getWidth();
	}

	private static CellTextRender getTextRender() {
		CellTextRender r = TEXT.get();
		if (r == null) {
			r = new CellTextRender();
			TEXT.set(r);
		}
		// Applied again on every fetch, since the flag may have changed after the render was made.
		r.setBlackWhite(isBlackWhite());
		return r;
	}

	public static void drawText(Graphics g, Rectangle rect, String text, Style style, boolean keepClip, int encode) {
		CellTextRender r = getTextRender();
		// keepClip stays set on this thread's render until this overload is called again; the
		// float overload draws with whatever value was left.
		r.setKeepClip(keepClip);
		r.draw(g, rect, convert(text, encode), style);
	}

	public static void drawText(Graphics g, Rectangle2D.Float rect, String text, Style style, int encode) {
		// getBounds gives the smallest integer rectangle around the float box; x 0.5 with width 10
		// becomes x 0 with width 11.
		getTextRender().draw(g, rect.getBounds(), convert(text, encode), style);
	}

	private static String convert(String text, int encode) {
		if (text == null)
			return null;
		// Null passes through, and any encode other than 1 or 2 returns the text as it is.
		return encode == 1 ? STConverter.tc2sc(text) : encode == 2 ? STConverter.sc2tc(text) : text;
	}

	/** Tiling repeats the image over the box; the other modes draw it once (the caller has zoomed). */
	public static void drawImange(Image image, Rectangle rect, Style style, int scaleMode, Graphics g) {
		if (image == null)
			return;
		short mode = scaleMode == ScaleUtil.TILE ? CellImageRender.MODE_HOLD_MULTI : CellImageRender.MODE_HOLD_SINGLE;
		// A null style falls back to the default style.
		new CellImageRender((Graphics2D) g, mode).draw(g, rect, image, style == null ? Styles.getDefaultStyle() : style);
	}

	public static BackRender getCellBackRender() {
		return BackRender.INSTANCE;
	}

	/**
	 * Each thread gets its own BorderRender, made on first use.
	 */
	public static BorderRender getBorderRender2() {
		BorderRender r = BORDER.get();
		if (r == null) {
			r = new BorderRender();
			BORDER.set(r);
		}
		return r;
	}

	public static void drawSplitRectText(Graphics2D g, Rectangle2D.Float rect, AbstractTableSplitRectInfo info) {
		// A new SplitRectTextRender for each call, always with the default style.
		new SplitRectTextRender().draw(g, rect, info, Styles.getDefaultStyle());
	}

	/** Fills the box with the style's background; nothing in black and white. */
	public static class BackRender {
		/**
		 * Holds no state, so one shared instance serves every thread; it reads the calling
		 * thread's flag.
		 */
		static final BackRender INSTANCE = new BackRender();

		public void draw(Graphics g, Shape clip, Object value, Style style) {
			Color c = style == null ? null : style.getBackground();
			if (c == null || isBlackWhite())
				return;
			Color old = g.getColor();
			g.setColor(c);
			((Graphics2D) g).fill(clip);
			g.setColor(old);
		}
	}
}
