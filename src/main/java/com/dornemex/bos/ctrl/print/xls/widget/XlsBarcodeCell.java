package com.dornemex.bos.ctrl.print.xls.widget;

import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * A barcode or QR code, drawn into a picture when the sheet is written.
 */
public class XlsBarcodeCell extends AbstractXlsNode {
	/**
	 * The map is kept as given, so later changes to it show here.
	 */
	private Map config;
	private Rectangle2D.Float painBounds;

	/** The barcode settings of the painter (barcodeType, barcode, dpi...). */
	public void setConfig(Map config) {
		this.config = config;
	}

	public Map getConfig() {
		return config;
	}

	/**
	 * The rectangle is stored as given, not copied.
	 */
	public void setPainBounds(Rectangle2D.Float painBounds) {
		this.painBounds = painBounds;
	}

	public Rectangle2D.Float getPainBounds() {
		return painBounds;
	}
}
