package com.dornemex.bos.ctrl.print.xls.widget;

import java.awt.Image;

public class XlsImageCell extends AbstractXlsNode {
	private Image image;
	/**
	 * The value is 0 until setScaleModel is called.
	 */
	private int scaleModel;

	public void setImage(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	/** How the picture fills the cell (ImageCell scale modes). */
	public void setScaleModel(int scaleModel) {
		// The value is stored as given and not checked against the modes.
		this.scaleModel = scaleModel;
	}

	public int getScaleModel() {
		return scaleModel;
	}
}
