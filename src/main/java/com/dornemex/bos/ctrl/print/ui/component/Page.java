package com.dornemex.bos.ctrl.print.ui.component;

/**
 * The body of a paper: the painters of one logical page.
 */
public class Page extends Canvas {
	/**
	 * Which logical page this body holds, as set by the code that creates it.
	 */
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
