package com.dornemex.bos.ctrl.reportone.r1.print.data;

/**
 * A sort key the template itself asks for (the field of a start-group row).
 */
public class SystemR1PrintDataSortItem implements R1PrintDataSortItem {

	/**
	 * Both values are final, so a sort key never changes once built.
	 */
	private final String field;

	private final boolean ascending;

	public SystemR1PrintDataSortItem(String field, int dataType, boolean ascending) {
		this.field = field;
		this.ascending = ascending;
	}

	public String getField() {
		return field;
	}

	public boolean isAscending() {
		return ascending;
	}
}
