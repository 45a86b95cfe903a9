// Stand-in for the platform's kd.bos.metadata.print.control.Amount: an amount control (figures or capital letters).
package kd.bos.metadata.print.control;

public class Amount extends Text {

	private String letterType = "";
	private boolean ignoreTailZero;
	private boolean ignoreZero;
	private Long inteFormatId;
	private boolean showCySymbol;
	private boolean showCyCode;
	private String symbol;

	public String getLetterType() {
		return letterType;
	}

	public void setLetterType(String letterType) {
		this.letterType = letterType;
	}

	public boolean isIgnoreTailZero() {
		return ignoreTailZero;
	}

	public void setIgnoreTailZero(boolean ignoreTailZero) {
		this.ignoreTailZero = ignoreTailZero;
	}

	public boolean isIgnoreZero() {
		return ignoreZero;
	}

	public void setIgnoreZero(boolean ignoreZero) {
		this.ignoreZero = ignoreZero;
	}

	public Long getInteFormatId() {
		return inteFormatId;
	}

	public void setInteFormatId(Long inteFormatId) {
		this.inteFormatId = inteFormatId;
	}

	public boolean isShowCySymbol() {
		return showCySymbol;
	}

	public void setShowCySymbol(boolean showCySymbol) {
		this.showCySymbol = showCySymbol;
	}

	public boolean isShowCyCode() {
		return showCyCode;
	}

	public void setShowCyCode(boolean showCyCode) {
		this.showCyCode = showCyCode;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
}
