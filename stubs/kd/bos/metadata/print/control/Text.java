// Stand-in for the platform's kd.bos.metadata.print.control.Text: a text control.
package kd.bos.metadata.print.control;

public class Text extends BaseControl<Text> {

	private boolean divideModel;
	private int divideCharNums;
	private boolean showDivideLine;

	public boolean isDivideModel() {
		return divideModel;
	}

	public void setDivideModel(boolean divideModel) {
		this.divideModel = divideModel;
	}

	public int getDivideCharNums() {
		return divideCharNums;
	}

	public void setDivideCharNums(int divideCharNums) {
		this.divideCharNums = divideCharNums;
	}

	public boolean isShowDivideLine() {
		return showDivideLine;
	}

	public void setShowDivideLine(boolean showDivideLine) {
		this.showDivideLine = showDivideLine;
	}
}
