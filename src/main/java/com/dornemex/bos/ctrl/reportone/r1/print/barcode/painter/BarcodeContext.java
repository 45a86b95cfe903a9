/*
 * Mutable state handed through one barcode paint. The caller fills in the graphics, code, size,
 * font size and flags. BarcodePainter adds the shown text and the encoded bar sets. The bar
 * painter then stores the bar width and bar-zone geometry, which the text painters and the
 * too-small check read afterwards, so the order of writes and reads matters.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import org.jbarcode.encode.BarSet;

/**
 * 条形码绘制上下文
 */
public class BarcodeContext {

	private GraphicsForBarcode g;

	private String barcodeType;
	
    /**
     * Text the text painters draw: the code, plus the check digit when both checksum flags are
     * set.
     */
    private String text;
	
	/**
	 * Raw code to encode; BarcodePainter draws nothing when it is null or blank.
	 */
	private String barCode;
	
	/**
	 * Encoded bits, set by BarcodePainter just before the bar painter reads them.
	 */
	private BarSet[] barSets;
	
	private double width;
	
	private double height;
	
	/**
	 * Width of one bar, written by the bar painter; text painters multiply the font size by it,
	 * and with scaling off a value that floors to zero triggers the too-small warning.
	 */
	private double barWidth;
	
	/**
	 * Left edge of the bar zone inside the area; the EAN text painters translate their origin to
	 * it.
	 */
	private double barZoneStartX;
	
	private double barZoneStartY;
	
	private double barZoneWidth;
	
	private double barZoneHeight;
	
	private double barPaddingX;
	
	/**
	 * When false, HeightCodedPainter floors the bar width to a whole number.
	 */
	private boolean scale;
	
	/**
	 * When true, a check digit is computed and appended before encoding.
	 */
	private boolean checksumDigits = true;
	
	/**
	 * Only matters when checksumDigits is true; decides whether the appended digit is also shown.
	 */
	private boolean showChecksumDigits = true;
	
	private boolean showText = true;
	
	private boolean isShowSampleField = false;
	
	/**
	 * Base font size before it is scaled by the bar width; the EAN-8 and EAN-13 painters cap it at
	 * 11.
	 */
	private int fontSize = 10;
	
	public GraphicsForBarcode getGraphics() {
		return g;
	}

	public void setGraphics(GraphicsForBarcode g) {
		this.g = g;
	}

	public String getBarcodeType() {
		return barcodeType;
	}

	public void setBarcodeType(String barcodeType) {
		this.barcodeType = barcodeType;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public BarSet[] getBarSets() {
		return barSets;
	}

	public void setBarSets(BarSet[] barSets) {
		this.barSets = barSets;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getBarWidth() {
		return barWidth;
	}

	public void setBarWidth(double barWidth) {
		this.barWidth = barWidth;
	}

	public double getBarZoneStartX() {
		return barZoneStartX;
	}

	public void setBarZoneStartX(double barZoneStartX) {
		this.barZoneStartX = barZoneStartX;
	}

	public double getBarZoneStartY() {
		return barZoneStartY;
	}

	public void setBarZoneStartY(double barZoneStartY) {
		this.barZoneStartY = barZoneStartY;
	}

	public double getBarZoneWidth() {
		return barZoneWidth;
	}

	public void setBarZoneWidth(double barZoneWidth) {
		this.barZoneWidth = barZoneWidth;
	}

	public double getBarZoneHeight() {
		return barZoneHeight;
	}

	public void setBarZoneHeight(double barZoneHeight) {
		this.barZoneHeight = barZoneHeight;
	}

	public double getBarPaddingX() {
		return barPaddingX;
	}

	public void setBarPaddingX(double barPadding) {
		this.barPaddingX = barPadding;
	}

	public boolean isScale() {
		return scale;
	}

	public void setScale(boolean scale) {
		this.scale = scale;
	}

	public boolean isChecksumDigits() {
		return checksumDigits;
	}

	public void setChecksumDigits(boolean checksumDigits) {
		this.checksumDigits = checksumDigits;
	}

	public boolean isShowChecksumDigits() {
		return showChecksumDigits;
	}

	public void setShowChecksumDigits(boolean showChecksumDigits) {
		this.showChecksumDigits = showChecksumDigits;
	}

	public boolean isShowText() {
		return showText;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
	}

	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}

    public boolean isShowSample() {
        return isShowSampleField;
    }

    public void setShowSample(boolean isShowSample) {
        this.isShowSampleField = isShowSample;
    }

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
}
