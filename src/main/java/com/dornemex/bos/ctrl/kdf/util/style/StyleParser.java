package com.dornemex.bos.ctrl.kdf.util.style;

import com.dornemex.bos.ctrl.kdf.util.style.Styles.HorizontalAlignment;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.Position;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.VerticalAlignment;

import java.awt.Color;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kd.bos.metadata.print.control.BaseControl;

import org.dom4j.Element;

/**
 * Reads and writes style text "key:value;key:value". The keys of a print control's style (font-family,
 * font-size in pt, font-weight:bold, font-style:italic, text-decoration underline/line-through,
 * color and background-color #RRGGBB, border width in px for all sides, border-top|right|bottom|left,
 * border-color, text-align, vertical-align, white-space normal|nowrap, number-format) plus, for the
 * other attributes: border-style (pen name), border-POS, border-POS-color and border-POS-style for
 * each Position (lower case), padding (px, "top right bottom left" or one value), rotation,
 * text-indent, line-spacing, word-spacing, text-shrink (true/false) and overflow (hidden = clip,
 * visible). Unknown keys and unreadable values are ignored; "transparent" is a null colour. A ';'
 * not followed by "name:" (letters and '-') belongs to the value (number format sections). In XML
 * the text is the content of a Style element.
 */
public class StyleParser {
	/**
	 * Lower-case Position names by ordinal, used as border key sides.
	 */
	private static final String[] POS = new String[Position.values().length];
	static {
		for (Position p : Position.values()) {
			POS[p.ordinal()] = p.name().toLowerCase(Locale.ENGLISH);
		}
	}

	public static StyleAttributes parseSA(Element e) {
		return parse(e.getText());
	}

	/** The style text of a print control (BaseControl.getStyle()). */
	public static StyleAttributes parseSA(BaseControl<?> ctrl) {
		return parse(ctrl.getStyle());
	}

	/**
	 * Appends &lt;Style id=..&gt; holding the set attributes of ssa to parent; with a base, the
	 * attributes equal to the base are left out.
	 */
	public static Element getStyleElement(ShareStyleAttributes ssa, String id, ShareStyleAttributes base, Element parent) {
		Element e = parent.addElement("Style");
		e.addAttribute("id", id);
		e.setText(toText(ssa, base));
		return e;
	}

	/** One Style element per entry whose value is a style; other values are skipped. */
	public static void writeStyles(Element parent, ShareStyleAttributes base, Iterator it) {
		// Each element must be a Map.Entry. A null key becomes the id "null".
		while (it.hasNext()) {
			Map.Entry en = (Map.Entry) it.next();
			if (en.getValue() instanceof ShareStyleAttributes) {
				getStyleElement((ShareStyleAttributes) en.getValue(), String.valueOf(en.getKey()), base, parent);
			}
		}
	}

	static StyleAttributes parse(String text) {
		StyleAttributes sa = Styles.getEmptySA();
		if (text == null) {
			return sa;
		}
		String key = null;
		StringBuilder val = null;
		// Trailing ';' and whitespace are dropped. The -1 limit keeps empty parts, so ";;" inside
		// a value survives. In "number-format:0.00;-0.00;font-size:9" the part "-0.00" has no key
		// and joins the format.
		for (String part : text.replaceAll("[;\\s]+$", "").split(";", -1)) {
			int c = part.indexOf(':');
			String k = c < 0 ? null : part.substring(0, c).trim().toLowerCase(Locale.ENGLISH);
			if (k != null && k.matches("[a-z][a-z-]*")) {
				// A declaration is applied only when the next one starts, since later parts may
				// still extend its value.
				if (key != null) {
					apply(sa, key, val.toString().trim());
				}
				key = k;
				val = new StringBuilder(part.substring(c + 1));
			} else if (key != null) {
				val.append(';').append(part);
			}
		}
		if (key != null) {
			apply(sa, key, val.toString().trim());
		}
		return sa;
	}

	/** Applies one declaration of a known key. */
	private static void apply(StyleAttributes sa, String key, String v) {
		// The kind is 0 for width, 1 for pen and 2 for colour. A pos of -1 means all sides.
		int set = key.equals("border") ? 0 : key.equals("border-color") ? 2 : key.equals("border-style") ? 1 : -1;
		int pos = -1;
		for (int i = 0; i < POS.length && set < 0; i++) {
			if (key.startsWith("border-" + POS[i])) {
				// 7 is the length of "border-".
				String rest = key.substring(7 + POS[i].length());
				set = rest.isEmpty() ? 0 : rest.equals("-style") ? 1 : rest.equals("-color") ? 2 : -1;
				pos = i;
			}
		}
		if (set < 0 && !key.matches("font-(family|size|weight|style)|text-(decoration|align|indent|shrink)|color|background-color"
				+ "|vertical-align|white-space|number-format|padding|rotation|line-spacing|word-spacing|overflow")) {
			return;
		}
		try {
			if (set >= 0) {
				// Without a side, the key sets the first four Positions.
				for (int i = pos < 0 ? 0 : pos; i < (pos < 0 ? 4 : pos + 1); i++) {
					Position p = Position.values()[i];
					if (set == 0) {
						// Width is rounded: "1.6px" becomes 2.
						sa.setBorderLineStyle(p, LineStyle.getLineStyle(Math.round(num(v))));
					} else if (set == 2) {
						sa.setBorderColor(p, color(v));
					} else if (PenStyle.getPenStyle(v) != null) {
						sa.setBorderPenStyle(p, PenStyle.getPenStyle(v));
					}
				}
			} else if (key.equals("font-family")) {
				// One quote is stripped at each end: "'Arial'" becomes Arial.
				sa.setFontName(v.replaceAll("^['\"]|['\"]$", ""));
			} else if (key.equals("font-size")) {
				sa.setFontSize(Math.round(num(v)));
			} else if (key.equals("font-weight")) {
				// Any value but "bold", "700" included, clears bold.
				sa.setBold(v.equalsIgnoreCase("bold"));
			} else if (key.equals("font-style")) {
				sa.setItalic(v.equalsIgnoreCase("italic"));
			} else if (key.equals("text-decoration")) {
				// One value sets both flags, so "none" clears both.
				sa.setUnderline(v.contains("underline"));
				sa.setStrikeThrough(v.contains("line-through"));
			} else if (key.equals("color")) {
				sa.setFontColor(color(v));
			} else if (key.equals("background-color")) {
				sa.setBackground(color(v));
			} else if (key.equals("text-align")) {
				if (HorizontalAlignment.getAlignment(v) != null) {
					sa.setHorizontalAlign(HorizontalAlignment.getAlignment(v));
				}
			} else if (key.equals("vertical-align")) {
				if (VerticalAlignment.getAlignment(v) != null) {
					sa.setVerticalAlign(VerticalAlignment.getAlignment(v));
				}
			} else if (key.equals("white-space")) {
				sa.setWrapText(!v.equalsIgnoreCase("nowrap"));
			} else if (key.equals("number-format")) {
				// An empty value stores null, but the attribute stays set.
				sa.setNumberFormat(v.isEmpty() ? null : v);
			} else if (key.equals("padding")) {
				// Values go top right bottom left: "1 2 3 4" gives left 4, top 1, right 2, bottom
				// 3. Fewer than four uses the first for all sides, so "2 3" gives 2 everywhere.
				String[] p = v.trim().split("\\s+");
				int t = Math.round(num(p[0]));
				sa.setPadding(p.length < 4 ? new Rect(t, t, t, t)
						: new Rect(Math.round(num(p[3])), t, Math.round(num(p[1])), Math.round(num(p[2]))));
			} else if (key.equals("rotation")) {
				sa.setRotation(Math.round(num(v)));
			} else if (key.equals("text-indent")) {
				sa.setIndentation(Math.round(num(v)));
			} else if (key.equals("line-spacing")) {
				sa.setLinespacing(num(v));
			} else if (key.equals("word-spacing")) {
				sa.setWordspacing(num(v));
			} else if (key.equals("text-shrink")) {
				sa.setShrinkText(Boolean.parseBoolean(v));
			} else {
				// The only key left is overflow; anything but "visible" clips.
				sa.setClip(!v.equalsIgnoreCase("visible"));
			}
		} catch (IllegalArgumentException e) {
			// an unreadable value leaves the attribute as it was
		}
	}

	private static float num(String v) {
		// A pt or px suffix is stripped without conversion, so "9pt" and "9px" both give 9.
		return Float.parseFloat(v.trim().replaceAll("(?i)(pt|px)$", ""));
	}

	private static Color color(String v) {
		// Color.decode accepts "#RRGGBB" and other integer forms. A bad value throws
		// NumberFormatException, caught in apply.
		return v.equalsIgnoreCase("transparent") ? null : Color.decode(v);
	}

	static String toText(ShareStyleAttributes s, ShareStyleAttributes base) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ShareStyleAttributes.COUNT; i++) {
			// With a base, a value equal to the base's effective value (default when unset) is
			// left out.
			if (!s.isSet(i) || base != null && Objects.equals(s.values[i], base.get(i))) {
				continue;
			}
			Object v = s.values[i];
			String d;
			// Slots past BORDER_LINE decode to side and kind. This holds only while each kind's 6
			// slots match the Position count.
			if (i >= ShareStyleAttributes.BORDER_LINE) {
				int k = (i - ShareStyleAttributes.BORDER_LINE) % POS.length;
				int kind = (i - ShareStyleAttributes.BORDER_LINE) / POS.length;
				// Width is written without a unit, which parse reads back.
				d = "border-" + POS[k] + (kind == 0 ? ":" + ((LineStyle) v).getWidth()
						: kind == 1 ? "-style:" + ((PenStyle) v).getName() : "-color:" + StyleUtil.hex((Color) v));
			} else {
				switch (i) {
				case ShareStyleAttributes.FONT_NAME: d = "font-family:" + v; break;
				case ShareStyleAttributes.FONT_SIZE: d = "font-size:" + v; break;
				case ShareStyleAttributes.FONT_COLOR: d = "color:" + StyleUtil.hex((Color) v); break;
				case ShareStyleAttributes.BOLD: d = "font-weight:" + ((Boolean) v ? "bold" : "normal"); break;
				case ShareStyleAttributes.ITALIC: d = "font-style:" + ((Boolean) v ? "italic" : "normal"); break;
				case ShareStyleAttributes.UNDERLINE:
				case ShareStyleAttributes.STRIKE:
					// Underline and strike share one declaration. Strike is skipped when underline
					// was written, so it appears once, holding both effective flags.
					if (i == ShareStyleAttributes.STRIKE && s.isSet(ShareStyleAttributes.UNDERLINE) && !(base != null
							&& Objects.equals(s.values[ShareStyleAttributes.UNDERLINE], base.get(ShareStyleAttributes.UNDERLINE)))) {
						continue;
					}
					d = "text-decoration:" + (s.isUnderline() ? "underline " : "") + (s.isStrikeThrough() ? "line-through" : "");
					// Neither flag is written as "none".
					d = d.endsWith(":") ? d + "none" : d.trim();
					break;
				case ShareStyleAttributes.BACKGROUND: d = "background-color:" + StyleUtil.hex((Color) v); break;
				// A null format is written empty; parse turns that back into null.
				case ShareStyleAttributes.NUMBER_FORMAT: d = "number-format:" + (v == null ? "" : v); break;
				case ShareStyleAttributes.H_ALIGN: d = "text-align:" + v.toString().toLowerCase(Locale.ENGLISH); break;
				case ShareStyleAttributes.V_ALIGN: d = "vertical-align:" + v.toString().toLowerCase(Locale.ENGLISH); break;
				case ShareStyleAttributes.WRAP: d = "white-space:" + ((Boolean) v ? "normal" : "nowrap"); break;
				case ShareStyleAttributes.SHRINK: d = "text-shrink:" + v; break;
				case ShareStyleAttributes.CLIP: d = "overflow:" + ((Boolean) v ? "hidden" : "visible"); break;
				case ShareStyleAttributes.ROTATION: d = "rotation:" + v; break;
				case ShareStyleAttributes.INDENT: d = "text-indent:" + v; break;
				case ShareStyleAttributes.LINE_SPACING: d = "line-spacing:" + v; break;
				case ShareStyleAttributes.WORD_SPACING: d = "word-spacing:" + v; break;
				default:
					Rect r = (Rect) v;
					d = "padding:" + r.getTop() + " " + r.getRight() + " " + r.getBottom() + " " + r.getLeft();
				}
			}
			// ';' goes only between declarations. Formats containing ';' survive because parse
			// rejoins keyless parts.
			sb.append(sb.length() == 0 ? "" : ";").append(d);
		}
		return sb.toString();
	}
}
