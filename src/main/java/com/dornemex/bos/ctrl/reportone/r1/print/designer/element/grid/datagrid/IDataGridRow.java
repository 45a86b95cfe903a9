package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid;

/**
 * A row of a data grid; a backward/forward row carries totals over to ("brought forward") or on
 * from ("carried forward") the next page.
 */
public interface IDataGridRow {

	/**
	 * Every print row type implements this, and the flag starts false.
	 */
	boolean isBackwardForward();

	void setBackwardForward(boolean backwardForward);
}
