// Stand-in for the platform's kd.bos.metadata.print.control.Barcode: a barcode control.
package kd.bos.metadata.print.control;

public class Barcode extends Text {

	private String displayMode;
	private int barCodeFontSize;
	private String encodeMode;
	private int dpi;
	private String symbolShape;
	private String sampleText;
	private boolean showSample;
	private boolean displayText;
	private String prefix;
	private String suffix;

	public String getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}

	public int getBarCodeFontSize() {
		return barCodeFontSize;
	}

	public void setBarCodeFontSize(int barCodeFontSize) {
		this.barCodeFontSize = barCodeFontSize;
	}

	public String getEncodeMode() {
		return encodeMode;
	}

	public void setEncodeMode(String encodeMode) {
		this.encodeMode = encodeMode;
	}

	public int getDpi() {
		return dpi;
	}

	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	public String getSymbolShape() {
		return symbolShape;
	}

	public void setSymbolShape(String symbolShape) {
		this.symbolShape = symbolShape;
	}

	public String getSampleText() {
		return sampleText;
	}

	public void setSampleText(String sampleText) {
		this.sampleText = sampleText;
	}

	public boolean isShowSample() {
		return showSample;
	}

	public void setShowSample(boolean showSample) {
		this.showSample = showSample;
	}

	public boolean isDisplayText() {
		return displayText;
	}

	public void setDisplayText(boolean displayText) {
		this.displayText = displayText;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
