/*
 * Holds style values in an array indexed by attribute constants, with a bit mask that records
 * which indexes are set. Every getter goes through get, which returns the stored value when its
 * bit is set and the value in Styles.DEFAULT otherwise. Subclasses write values and bits. copyFrom
 * carries both the array and the mask, and equality and hashing look only at set indexes.
 */
package com.dornemex.bos.ctrl.kdf.util.style;

import com.dornemex.bos.ctrl.kdf.util.style.Styles.HorizontalAlignment;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.Position;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.VerticalAlignment;

import java.awt.Color;
import java.util.Arrays;

/**
 * Read side of a style: one value per attribute plus a mask of the attributes that are set. An
 * attribute that is not set reads as the default (Styles.getDefaultStyle()). Equal by value: same
 * class, same set attributes, same values.
 */
public abstract class ShareStyleAttributes {
	/**
	 * Each constant is both an index into values and a bit position in setMask. The border groups
	 * are each six slots wide, and a side's slot is the group base plus Position.ordinal(). COUNT
	 * of 37 fits in a long mask.
	 */
	static final int FONT_NAME = 0, FONT_SIZE = 1, FONT_COLOR = 2, BOLD = 3, ITALIC = 4, UNDERLINE = 5,
			STRIKE = 6, BACKGROUND = 7, NUMBER_FORMAT = 8, H_ALIGN = 9, V_ALIGN = 10, WRAP = 11, SHRINK = 12,
			CLIP = 13, ROTATION = 14, INDENT = 15, LINE_SPACING = 16, WORD_SPACING = 17, PADDING = 18,
			BORDER_LINE = 19, BORDER_PEN = 25, BORDER_COLOR = 31, COUNT = 37;

	/**
	 * Values at unset indexes are ignored by get, equals and hashCode.
	 */
	final Object[] values = new Object[COUNT];
	long setMask;

	boolean isSet(int i) {
		// Example: BOLD is 3, so it tests bit 8 (binary 1000).
		return (setMask & (1L << i)) != 0;
	}

	Object get(int i) {
		return isSet(i) ? values[i] : Styles.DEFAULT.values[i];
	}

	/** Copies the set attributes of src into this object. */
	void copyFrom(ShareStyleAttributes src) {
		// The whole array is copied, including values under unset bits; the copied mask decides
		// which ones count.
		System.arraycopy(src.values, 0, values, 0, COUNT);
		setMask = src.setMask;
	}

	public boolean isEmpty() {
		return setMask == 0;
	}

	public String getFontName() {
		return (String) get(FONT_NAME);
	}

	public int getFontSize() {
		return (Integer) get(FONT_SIZE);
	}

	public Color getFontColor() {
		return (Color) get(FONT_COLOR);
	}

	public boolean isBold() {
		return (Boolean) get(BOLD);
	}

	public boolean isItalic() {
		return (Boolean) get(ITALIC);
	}

	public boolean isUnderline() {
		return (Boolean) get(UNDERLINE);
	}

	public boolean isStrikeThrough() {
		return (Boolean) get(STRIKE);
	}

	/** Null means transparent. */
	public Color getBackground() {
		return (Color) get(BACKGROUND);
	}

	public String getNumberFormat() {
		return (String) get(NUMBER_FORMAT);
	}

	public HorizontalAlignment getHorizontalAlign() {
		return (HorizontalAlignment) get(H_ALIGN);
	}

	public VerticalAlignment getVerticalAlign() {
		return (VerticalAlignment) get(V_ALIGN);
	}

	public boolean isWrapText() {
		return (Boolean) get(WRAP);
	}

	public boolean isShrinkText() {
		return (Boolean) get(SHRINK);
	}

	public boolean isClip() {
		return (Boolean) get(CLIP);
	}

	/** Degrees, signed. */
	public int getRotation() {
		return (Integer) get(ROTATION);
	}

	/** Indentation levels. */
	public int getIndentation() {
		return (Integer) get(INDENT);
	}

	/** Points. */
	public float getLinespacing() {
		return (Float) get(LINE_SPACING);
	}

	/** Points. */
	public float getWordspacing() {
		return (Float) get(WORD_SPACING);
	}

	/** A copy, so changing it does not change the style. */
	public Rect getPadding() {
		Rect r = (Rect) get(PADDING);
		// The stored Rect is copied so that callers cannot change the style through it.
		return new Rect(r.getLeft(), r.getTop(), r.getRight(), r.getBottom());
	}

	public LineStyle getBorderLineStyle(Position p) {
		return (LineStyle) get(BORDER_LINE + p.ordinal());
	}

	public PenStyle getBorderPenStyle(Position p) {
		return (PenStyle) get(BORDER_PEN + p.ordinal());
	}

	public Color getBorderColor(Position p) {
		return (Color) get(BORDER_COLOR + p.ordinal());
	}

	public boolean isNullBorder(Position p) {
		// An unset border reads the default line style.
		return getBorderLineStyle(p).isNullBorder();
	}

	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		// Classes must match exactly, so a Style and a StyleAttributes holding the same values are
		// not equal.
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		ShareStyleAttributes s = (ShareStyleAttributes) o;
		// setValues blanks unset slots, so leftover values under cleared bits do not affect
		// equality.
		return setMask == s.setMask && Arrays.equals(setValues(), s.setValues());
	}

	public int hashCode() {
		// Uses the same mask and set values as equals, so equal objects hash alike.
		return Long.hashCode(setMask) * 31 + Arrays.hashCode(setValues());
	}

	private Object[] setValues() {
		Object[] v = new Object[COUNT];
		for (int i = 0; i < COUNT; i++) {
			if (isSet(i)) {
				v[i] = values[i];
			}
		}
		return v;
	}
}
