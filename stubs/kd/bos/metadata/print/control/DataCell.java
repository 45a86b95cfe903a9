// Stand-in for the platform's kd.bos.metadata.print.control.DataCell: a cell of a grid row; a cell with child controls shows those instead of its value.
package kd.bos.metadata.print.control;

public class DataCell extends BaseContainer<DataCell> {

	private String cellType = "";
	private String statType;
	private String statRange;
	private boolean divideModel;
	private int divideCharNums;
	private boolean showDivideLine;
	private boolean sumAfterFormat;

	public String getCellType() {
		return cellType;
	}

	public void setCellType(String cellType) {
		this.cellType = cellType;
	}

	public String getStatType() {
		return statType;
	}

	public void setStatType(String statType) {
		this.statType = statType;
	}

	public String getStatRange() {
		return statRange;
	}

	public void setStatRange(String statRange) {
		this.statRange = statRange;
	}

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

	public boolean isSumAfterFormat() {
		return sumAfterFormat;
	}

	public void setSumAfterFormat(boolean sumAfterFormat) {
		this.sumAfterFormat = sumAfterFormat;
	}
}
