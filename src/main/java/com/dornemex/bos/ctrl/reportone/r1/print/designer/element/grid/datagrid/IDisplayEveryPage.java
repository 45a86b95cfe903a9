package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid;

/**
 * A row that can repeat on every page.
 */
public interface IDisplayEveryPage {

	/**
	 * Implemented by normal and group rows, not by detail or extend rows.
	 */
	boolean isDisplayEveryPage();

	void setDisplayEveryPage(boolean displayEveryPage);
}
