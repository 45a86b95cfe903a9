package com.dornemex.bos.ctrl.print.xls.widget;

/**
 * The body of a paper.
 */
public class XlsPage extends XlsContainer {
	private int index;

	public void setIndex(int index) {
		this.index = index;
	}
}
