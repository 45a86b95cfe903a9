package com.dornemex.bos.ctrl.kdf.util.style;

import com.dornemex.bos.ctrl.common.util.PrintFontUtil;

import java.awt.Color;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Style factory. Defaults: font PrintFontUtil.DEF_FONT_NAME 10 pt, black, plain; no background; left
 * and middle aligned; no wrap, no shrink, clip; no rotation, indentation, spacing or padding; no
 * borders (width 0, Solid, black); no number format.
 */
public class Styles {
	public enum HorizontalAlignment {
		LEFT, CENTER, RIGHT;

		/** "left", "center" or "right" (any case); null otherwise. */
		public static HorizontalAlignment getAlignment(String s) {
			// A null string matches no constant and gives null, like an unknown name.
			for (HorizontalAlignment a : values()) {
				if (a.name().equalsIgnoreCase(s)) {
					return a;
				}
			}
			return null;
		}
	}

	public enum VerticalAlignment {
		TOP, MIDDLE, BOTTOM;

		/** "top", "middle" or "bottom" (any case); null otherwise. */
		public static VerticalAlignment getAlignment(String s) {
			for (VerticalAlignment a : values()) {
				if (a.name().equalsIgnoreCase(s)) {
					return a;
				}
			}
			return null;
		}
	}

	public enum Position {
		LEFT, RIGHT, TOP, BOTTOM, DIAGONALLEFT, DIAGONALRIGHT
	}

	public enum Dir {
		WEST, WESTNORTH, NORTH, EASTNORTH, EAST, EASTSOUTH, SOUTH, WESTSOUTH;

		/**
		 * This is the ordinal, so reordering the constants changes every index.
		 */
		public int getIndex() {
			return ordinal();
		}
	}

	static final StyleAttributes DEFAULT = new StyleAttributes();
	private static final ConcurrentHashMap<StyleAttributes, Style> STYLES = new ConcurrentHashMap<StyleAttributes, Style>();
	private static final AtomicInteger UID = new AtomicInteger();

	static {
		DEFAULT.setFontName(PrintFontUtil.DEF_FONT_NAME);
		DEFAULT.setFontSize(10);
		DEFAULT.setFontColor(Color.BLACK);
		DEFAULT.setBold(false);
		DEFAULT.setItalic(false);
		DEFAULT.setUnderline(false);
		DEFAULT.setStrikeThrough(false);
		DEFAULT.setBackground(null);
		DEFAULT.setNumberFormat(null);
		DEFAULT.setHorizontalAlign(HorizontalAlignment.LEFT);
		DEFAULT.setVerticalAlign(VerticalAlignment.MIDDLE);
		DEFAULT.setWrapText(false);
		DEFAULT.setShrinkText(false);
		DEFAULT.setClip(true);
		DEFAULT.setRotation(0);
		DEFAULT.setIndentation(0);
		DEFAULT.setLinespacing(0);
		DEFAULT.setWordspacing(0);
		DEFAULT.setPadding(new Rect(0, 0, 0, 0));
		// Every position, the diagonals included, gets a border style, so a merge over the
		// defaults never leaves a side unset.
		for (Position p : Position.values()) {
			DEFAULT.setBorderLineStyle(p, LineStyle.getLineStyle(0));
			DEFAULT.setBorderPenStyle(p, PenStyle.SOLID);
			DEFAULT.setBorderColor(p, Color.BLACK);
		}
	}

	/**
	 * Static initializers run in textual order. This line must stay below the static block, or it
	 * would intern a style of empty attributes.
	 */
	private static final Style DEFAULT_STYLE = getStyle(DEFAULT);

	public static Style getDefaultStyle() {
		return DEFAULT_STYLE;
	}

	/** A new mutable copy of the default attributes on every call. */
	public static StyleAttributes getDefaultSA() {
		return getSA(DEFAULT);
	}

	public static ShareStyleAttributes getDefaultSSA() {
		return DEFAULT_STYLE;
	}

	public static StyleAttributes getEmptySA() {
		return new StyleAttributes();
	}

	/** A new mutable copy; its set attributes count as dirty. */
	public static StyleAttributes getSA(ShareStyleAttributes ssa) {
		StyleAttributes sa = new StyleAttributes();
		sa.copy(ssa, ssa.setMask);
		return sa;
	}

	/** The interned style of the attributes' current values (a snapshot). */
	public static Style getStyle(ShareStyleAttributes ssa) {
		// A Style is already interned and is returned as it is.
		if (ssa instanceof Style) {
			return (Style) ssa;
		}
		// The map key is a new object, not ssa itself, so a caller who later changes ssa does not
		// change a key already in the map.
		StyleAttributes key = new StyleAttributes();
		key.copyFrom(ssa);
		Style s = STYLES.get(key);
		if (s == null) {
			// Under a race, two threads may each build a Style and take a UID, but both return the
			// one that was stored first. UIDs can therefore skip numbers.
			STYLES.putIfAbsent(key, new Style(key, UID.incrementAndGet()));
			s = STYLES.get(key);
		}
		return s;
	}

	public static Style getStyle(ShareStyleAttributes[] ssas) {
		return getStyle(mergeSSA(ssas));
	}

	/** Merges in array order: the first element that sets an attribute gives its value. */
	public static ShareStyleAttributes mergeSSA(ShareStyleAttributes[] ssas) {
		StyleAttributes sa = new StyleAttributes();
		// Goes from the last element to the first, so earlier elements overwrite later ones. For
		// example, if [a, b] both set the font size, a's size wins. Null elements are skipped.
		for (int i = ssas.length - 1; i >= 0; i--) {
			if (ssas[i] != null) {
				sa.copy(ssas[i], ssas[i].setMask);
			}
		}
		return sa;
	}

	/** Keeps the attributes set to equal values in every element; the others stay unset. */
	public static StyleAttributes mixSA(StyleAttributes[] sas) {
		StyleAttributes sa = new StyleAttributes();
		if (sas.length == 0) {
			return sa;
		}
		// AND-ing the masks of all elements, starting from all ones, keeps only the attributes
		// that every element sets.
		long mask = -1L;
		for (StyleAttributes s : sas) {
			mask &= s.setMask;
		}
		// The mask is a long, so COUNT must stay at most 64; larger shifts would wrap around.
		for (int i = 0; i < ShareStyleAttributes.COUNT; i++) {
			if ((mask & (1L << i)) != 0) {
				boolean same = true;
				for (StyleAttributes s : sas) {
					// Objects.equals also treats two null values as equal.
					same &= Objects.equals(s.values[i], sas[0].values[i]);
				}
				if (same) {
					sa.set(i, sas[0].values[i]);
				}
			}
		}
		return sa;
	}
}
