package com.dornemex.bos.ctrl.reportone.r1.print.data;

/**
 * One sort key of a data set.
 */
public interface R1PrintDataSortItem {

	String getField();

	/**
	 * False means descending order on the field.
	 */
	boolean isAscending();
}
