/*
 * Converts between lom, points and pixels, and renders a Style as inline CSS. The pixel
 * conversions divide by the current screen DPI from KDToolkit. styleToHtmlStyle writes font,
 * colour, alignment, wrapping and padding, and writes background and borders only when present. It
 * formats colours through hex, which StyleParser also uses.
 */
package com.dornemex.bos.ctrl.kdf.util.style;

import com.dornemex.bos.ctrl.common.KDToolkit;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.Position;

import java.awt.Color;

/**
 * Unit conversions (1 lom = 0.1 mm, 1 pt = 1/72 inch, pixels at KDToolkit.getCurrentDpi()) and
 * styles as CSS.
 */
public class StyleUtil {
	public static float lomToPt(float lom) {
		// 254 lom is one inch, or 72 pt; for example, 254 lom gives 72 pt.
		return lom * 72f / 254f;
	}

	public static float pixelToLom(long pixel) {
		// Example: at 96 DPI, 96 pixels give 254 lom.
		return pixel * 254f / KDToolkit.getCurrentDpi();
	}

	public static float pixelToPt(long pixel) {
		return pixel * 72f / KDToolkit.getCurrentDpi();
	}

	/** CSS declarations joined by ';' (no trailing one) for a style="..." attribute; "" for null. */
	public static String styleToHtmlStyle(Style s) {
		// Null gives an empty string.
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("font-family:'").append(s.getFontName()).append("';font-size:").append(s.getFontSize()).append("pt");
		sb.append(";color:").append(hex(s.getFontColor()));
		if (s.isBold()) {
			sb.append(";font-weight:bold");
		}
		if (s.isItalic()) {
			sb.append(";font-style:italic");
		}
		if (s.isUnderline() || s.isStrikeThrough()) {
			// Both flags give "underline line-through"; underline alone leaves a trailing space.
			sb.append(";text-decoration:").append(s.isUnderline() ? "underline " : "").append(s.isStrikeThrough() ? "line-through" : "");
		}
		// A null background means transparent and is omitted.
		if (s.getBackground() != null) {
			sb.append(";background-color:").append(hex(s.getBackground()));
		}
		sb.append(";text-align:").append(s.getHorizontalAlign().name().toLowerCase());
		sb.append(";vertical-align:").append(s.getVerticalAlign().name().toLowerCase());
		sb.append(";white-space:").append(s.isWrapText() ? "normal" : "nowrap");
		Rect p = s.getPadding();
		sb.append(";padding:").append(p.getTop()).append("px ").append(p.getRight()).append("px ").append(p.getBottom())
				.append("px ").append(p.getLeft()).append("px");
		for (int i = 0; i < 4; i++) {
			Position pos = Position.values()[i];
			int w = s.getBorderLineStyle(pos).getWidth();
			// Sides with zero or negative width get no border declaration.
			if (w > 0) {
				String pen = s.getBorderPenStyle(pos).getName();
				sb.append(";border-").append(pos.name().toLowerCase()).append(':').append(w).append("px ")
						.append(pen.equals("Solid") ? "solid" : pen.equals("Dot") ? "dotted" : "dashed").append(' ')
						.append(hex(s.getBorderColor(pos)));
			}
		}
		return sb.toString();
	}

	static String hex(Color c) {
		// Lower-case two-digit hex with alpha dropped; for example, Color(255,0,16) gives
		// "#ff0010". Null gives "transparent".
		return c == null ? "transparent" : String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}
}
