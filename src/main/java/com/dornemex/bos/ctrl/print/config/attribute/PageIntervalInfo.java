/*
 * Print request attribute holding six page margins as integer micrometres, converted on every get
 * and set through the units factor, so 1000 units reads and writes millimetres. Equality and hash
 * compare only the stored integers, so inputs that round to the same micrometre are equal. The
 * category is the class itself, so an attribute set keeps one margin set at a time.
 */
package com.dornemex.bos.ctrl.print.config.attribute;

import javax.print.attribute.PrintRequestAttribute;

/**
 * The margins of a page, kept in micrometres: left, right, header top, body top, body bottom and
 * footer bottom. Values are read and written in units as {@code Size2DSyntax} (1000 = mm).
 */
public class PageIntervalInfo implements PrintRequestAttribute {
	private static final long serialVersionUID = 1L;

	private int left, right, headerTop, bodyTop, bodyBottom, footerBottom;

	public PageIntervalInfo() {
	}

	public PageIntervalInfo(PageIntervalInfo from) {
		left = from.left;
		right = from.right;
		headerTop = from.headerTop;
		bodyTop = from.bodyTop;
		bodyBottom = from.bodyBottom;
		footerBottom = from.footerBottom;
	}

	/** A new instance each call, so jobs never share margins: 10 mm body margins, 5 mm header and footer. */
	public static PageIntervalInfo getDefault() {
		PageIntervalInfo info = new PageIntervalInfo();
		info.left = info.right = info.bodyTop = info.bodyBottom = 10000;
		info.headerTop = info.footerBottom = 5000;
		return info;
	}

	/**
	 * Rounds to the nearest micrometre: 12.3456 mm with units 1000 gives 12345.6, which is stored
	 * as 12346 and reads back as 12.346.
	 */
	private static int toMicro(float value, int units) {
		return Math.round(value * units);
	}

	/**
	 * Divides in float. For example, the default 10000 read with units 25400 (inch) gives about
	 * 0.3937.
	 */
	public float getLeft(int units) {
		return left / (float) units;
	}

	public void setLeft(float value, int units) {
		left = toMicro(value, units);
	}

	public float getRight(int units) {
		return right / (float) units;
	}

	public void setRight(float value, int units) {
		right = toMicro(value, units);
	}

	public float getHeaderTop(int units) {
		return headerTop / (float) units;
	}

	public void setHeaderTop(float value, int units) {
		headerTop = toMicro(value, units);
	}

	public float getBodyTop(int units) {
		return bodyTop / (float) units;
	}

	public void setBodyTop(float value, int units) {
		bodyTop = toMicro(value, units);
	}

	public float getBodyBottom(int units) {
		return bodyBottom / (float) units;
	}

	public void setBodyBottom(float value, int units) {
		bodyBottom = toMicro(value, units);
	}

	public float getFooterBottom(int units) {
		return footerBottom / (float) units;
	}

	public void setFooterBottom(float value, int units) {
		footerBottom = toMicro(value, units);
	}

	public boolean equals(Object o) {
		if (!(o instanceof PageIntervalInfo))
			return false;
		PageIntervalInfo p = (PageIntervalInfo) o;
		return left == p.left && right == p.right && headerTop == p.headerTop && bodyTop == p.bodyTop
				&& bodyBottom == p.bodyBottom && footerBottom == p.footerBottom;
	}

	public int hashCode() {
		// Each step multiplies by 31 and adds the next field. Overflow wraps, so the hash stays
		// consistent with equals.
		return ((((left * 31 + right) * 31 + headerTop) * 31 + bodyTop) * 31 + bodyBottom) * 31 + footerBottom;
	}

	public Class getCategory() {
		return PageIntervalInfo.class;
	}

	public String getName() {
		return "page-interval-info";
	}
}
