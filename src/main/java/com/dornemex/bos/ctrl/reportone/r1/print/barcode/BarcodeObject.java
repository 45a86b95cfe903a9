/*
 * Holds the design-time settings of a barcode or QR code print element: symbology, zoom mode, QR
 * module width, bar height, resolution, sample text, prefix and suffix, error-correction level and
 * font size. It performs no rendering itself and only stores values through plain getters and
 * setters. It identifies itself to the designer through getType, getIdPrefix and a localised type
 * prompt.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode;

import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.AbstractR1PrintObjectWidthData;

import kd.bos.dataentity.resource.ResManager;

/**
 * 条形码和二维码的图元对象
 */
public class BarcodeObject extends AbstractR1PrintObjectWidthData {


	/**
	 * 条形码类型，默认 code128
	 */
	private String barcodeType = "code128";
	
	//================增加主要适用于二维码=================

	//缩放方式
	public static final int ZOOM_NONE = 0;
	/**
	 * Only these two zoom modes are defined, and scale starts at ZOOM_NONE.
	 */
	public static final int ZOOM_SCALE= 3;
	/** 缩放比例 */
	private int scale = ZOOM_NONE;
	
	/** 二维码密度 二维码缩放后显示后的固定宽度*/
	private double modelWidth = 0;
	
	/** 条码高度，默认 0 */
	private double barHeight = 0;


	/**
	 * 打印分辨率，默认 150 dpi
	 */
	private int dpi = 150;

	/**
	 * 条形码形状
	 */
	private String shape = null;

	/** 条形码或二维码的示例文本 */
	private String sampleTxt = "12345678";
	
	/**是否显示示例文本*/
	private boolean showSample = true;

	/**条形码前缀*/
	private String prefix = "";

	/**条形码后缀*/
	private String suffix = "";

	/** 二维码：纠错等级(7%，15%，25%，30%)字母(L,M,Q,H)表示 */
	private String errorCorrection = "L";
	
	/** 条形码字体大小 */
	private int barCodeFontSize = 10;

	/** 编码文字是否显示*/
	private boolean showText;

	public boolean isShowSample() {
		return showSample;
	}

	public void setShowSample(boolean showSample) {
		this.showSample = showSample;
	}

	/**
	 * Defaults to false, the Java default for an uninitialised boolean.
	 */
	public boolean isShowText() {
		return showText;
	}

	/**
	 * 编码文字是否显示
	 */
	public void setShowText(boolean value) {
		this.showText = value;
	}

	public String getSampleTxt() {
		return sampleTxt;
	}

	public void setSampleTxt(String sampleTxt) {
		this.sampleTxt = sampleTxt;
	}

	public String getShape() {
		return shape;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	public double getModelWidth() {
		return modelWidth;
	}

	public void setModelWidth(double modelWidth) {
		this.modelWidth = modelWidth;
	}

	/**
	 * A zero value, when passed as the barHeight option of generateBarcodePicture, keeps the
	 * earlier height there instead of drawing flat bars.
	 */
	public double getBarHeight() {
		return barHeight;
	}

	public void setBarHeight(double barHeight) {
		this.barHeight = barHeight;
	}

	/**
	 * The 150 default matches the fallback used by generateBarcodePicture when its config has no
	 * dpi.
	 */
	public int getDpi() {
		return dpi;
	}

	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	public String getBarcodeType() {
		return barcodeType;
	}

	/**
	 * Expected to hold one of the lower-case names that BarCodeGeneraterUtil dispatches on; any
	 * other value makes those generators throw.
	 */
	public void setBarcodeType(String barcodeType) {
		this.barcodeType = barcodeType;
	}

	/**
	 * 获取前缀
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * 设置前缀
	 */
	public void setPrefix(String value) {
		// Stored as given, so a null here replaces the empty-string default.
		this.prefix = value;
	}

	/**
	 * 获取后缀
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * 设置后缀
	 */
	public void setSuffix(String value) {
		this.suffix = value;
	}
	/**
	 * 对象ID前缀
	 */
	@Override
	public String getIdPrefix() {
		// The fixed "barcode" ID prefix is lower-case and separate from the "Barcode" value
		// returned by getType.
		return "barcode";
	}

	@Override
	public String getTypePrompt() {
		return ResManager.loadKDString("条形码", "BarcodeObject_0", "bos-print-engine", new Object[0]);
	}
	
	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	@Override
	public String getType() {
		return "Barcode";
	}

	/**
	 * 纠错等级
	 */
	public String getErrorCorrection() {
		return errorCorrection;
	}

	/**
	 * 纠错等级设置值(7%，15%，25%，30%)字母(L,M,Q,H)表示
	 */
	public void setErrorCorrection(String errorCorrection) {
		// Stored as given, without checking that it is one of L, M, Q or H.
		this.errorCorrection = errorCorrection;
	}

	public int getBarCodeFontSize() {
		return barCodeFontSize;
	}

	/**
	 * 条形码字体大小
	 */
	public void setBarCodeFontSize(int barCodeFontSize) {
		this.barCodeFontSize = barCodeFontSize;
	}


}
