package com.dornemex.bos.ctrl.print.config.attribute;

import javax.print.attribute.PrintRequestAttribute;

/**
 * The pages to print: all (0), a range (1) or the odd or even pages of a range (2).
 */
public class PageRangeInfo implements PrintRequestAttribute {
	private static final long serialVersionUID = 1L;

	private final short pageRangeType;

	public PageRangeInfo(short pageRangeType) {
		this.pageRangeType = pageRangeType;
	}

	public short getPageRangeType() {
		return pageRangeType;
	}

	public boolean equals(Object o) {
		return o instanceof PageRangeInfo && ((PageRangeInfo) o).pageRangeType == pageRangeType;
	}

	public int hashCode() {
		return pageRangeType;
	}

	/**
	 * The category is the key in an attribute set, so a set holds at most one page range info and
	 * adding another replaces it.
	 */
	public Class getCategory() {
		return PageRangeInfo.class;
	}

	public String getName() {
		return "page-range-info";
	}
}
