/*
 * Mutable style that builders write through typed setters. Each setter calls set, which stores the
 * value and raises the attribute's bit in both setMask and dirty. dirty therefore records what
 * changed since the last clearDirtyFlag, while setMask keeps every attribute ever set. replace and
 * replaceDirty merge another object's attributes through copy, which also goes through set, so
 * merged attributes become set and dirty here.
 */
package com.dornemex.bos.ctrl.kdf.util.style;

import com.dornemex.bos.ctrl.kdf.util.style.Styles.HorizontalAlignment;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.Position;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.VerticalAlignment;

import java.awt.Color;

/**
 * Mutable attribute set. Each setter sets its attribute and marks it dirty; clearDirtyFlag()
 * resets the dirty marks.
 */
public class StyleAttributes extends ShareStyleAttributes {
	/**
	 * Bit mask that runs alongside setMask; every bit here is also set in setMask.
	 */
	private long dirty;

	/**
	 * There is no way to unset an attribute: once set, its bit stays on in setMask.
	 */
	void set(int i, Object v) {
		values[i] = v;
		setMask |= 1L << i;
		dirty |= 1L << i;
	}

	public void setFontName(String name) {
		set(FONT_NAME, name);
	}

	public void setFontSize(int size) {
		set(FONT_SIZE, size);
	}

	public void setFontColor(Color c) {
		set(FONT_COLOR, c);
	}

	public void setBold(boolean b) {
		set(BOLD, b);
	}

	public void setItalic(boolean b) {
		set(ITALIC, b);
	}

	public void setUnderline(boolean b) {
		set(UNDERLINE, b);
	}

	public void setStrikeThrough(boolean b) {
		set(STRIKE, b);
	}

	/** Null means transparent. */
	public void setBackground(Color c) {
		set(BACKGROUND, c);
	}

	public void setNumberFormat(String format) {
		set(NUMBER_FORMAT, format);
	}

	public void setHorizontalAlign(HorizontalAlignment a) {
		set(H_ALIGN, a);
	}

	public void setVerticalAlign(VerticalAlignment a) {
		set(V_ALIGN, a);
	}

	public void setWrapText(boolean b) {
		set(WRAP, b);
	}

	public void setShrinkText(boolean b) {
		set(SHRINK, b);
	}

	public void setClip(boolean b) {
		set(CLIP, b);
	}

	public void setRotation(int degrees) {
		set(ROTATION, degrees);
	}

	public void setIndentation(int levels) {
		set(INDENT, levels);
	}

	public void setLinespacing(float pt) {
		set(LINE_SPACING, pt);
	}

	public void setWordspacing(float pt) {
		set(WORD_SPACING, pt);
	}

	public void setPadding(Rect r) {
		set(PADDING, new Rect(r.getLeft(), r.getTop(), r.getRight(), r.getBottom()));
	}

	public void setBorderLineStyle(Position p, LineStyle ls) {
		set(BORDER_LINE + p.ordinal(), ls);
	}

	public void setBorderPenStyle(Position p, PenStyle ps) {
		set(BORDER_PEN + p.ordinal(), ps);
	}

	public void setBorderColor(Position p, Color c) {
		set(BORDER_COLOR + p.ordinal(), c);
	}

	public boolean isDirty() {
		return dirty != 0;
	}

	public void clearDirtyFlag() {
		// Only the dirty marks are cleared; the set attributes and their values stay.
		dirty = 0;
	}

	/** Copies every attribute set in sa. */
	public void replace(StyleAttributes sa) {
		copy(sa, sa.setMask);
	}

	/** Copies only the attributes that are dirty in sa. */
	public void replaceDirty(StyleAttributes sa) {
		// Example: when sa has font size and bold set but only bold changed since its last
		// clearDirtyFlag, only bold is copied.
		copy(sa, sa.dirty & sa.setMask);
	}

	void copy(ShareStyleAttributes sa, long mask) {
		for (int i = 0; i < COUNT; i++) {
			// Each copied value becomes set and dirty in this object.
			if ((mask & (1L << i)) != 0) {
				set(i, sa.values[i]);
			}
		}
	}
}
