package com.dornemex.bos.ctrl.print;

/**
 * Callbacks around printing and preview.
 */
public interface IPrintActionListener {
	/**
	 * Called before pagination, by both print and printDirect.
	 */
	void beforePrintOrPreview();

	void beforePreview();

	void beforePrint();

	void closePreview();
}
