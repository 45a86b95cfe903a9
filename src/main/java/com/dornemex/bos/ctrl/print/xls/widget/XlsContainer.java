package com.dornemex.bos.ctrl.print.xls.widget;

/**
 * A node holding other nodes; in the sheet it gives only the borders and fill around them.
 */
public class XlsContainer extends AbstractXlsNode {
	/**
	 * Once set this stays true, because no method clears it.
	 */
	private boolean picContainer;

	/** Marks that a picture or barcode lies in this container. */
	public void setPicContianer() {
		picContainer = true;
	}

	public boolean isPicContainer() {
		return picContainer;
	}
}
