package com.dornemex.bos.ctrl.print.xls.widget;

/**
 * A text; value and text are one.
 */
public class XlsLabelCell extends AbstractXlsNode {
	private String text;
	private boolean adjuestHeight;

	/**
	 * setValue and setText write the same field, so the last call wins.
	 */
	public void setValue(String value) {
		this.text = value;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/** The text is wrapped into the cell's height (R1 adjust-height render). */
	public void setAdjuestHeight(boolean adjuestHeight) {
		this.adjuestHeight = adjuestHeight;
	}

	public boolean isAdjuestHeight() {
		return adjuestHeight;
	}
}
