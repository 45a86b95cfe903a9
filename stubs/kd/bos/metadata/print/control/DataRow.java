// Stand-in for the platform's kd.bos.metadata.print.control.DataRow: a row of a grid: its children are DataCells, one per column in column order.
package kd.bos.metadata.print.control;

public class DataRow extends BaseContainer<DataRow> {

	private String rowType = "";
	private String printType;
	private int repeatTimes;
	private boolean autoAdjustHeight;
	private boolean notBlankRow;
	private String groupID;
	private String groupField;
	private boolean dividePage;
	private boolean displayEveryPage;
	private boolean backwardForward;

	public String getRowType() {
		return rowType;
	}

	public void setRowType(String rowType) {
		this.rowType = rowType;
	}

	public String getPrintType() {
		return printType;
	}

	public void setPrintType(String printType) {
		this.printType = printType;
	}

	public int getRepeatTimes() {
		return repeatTimes;
	}

	public void setRepeatTimes(int repeatTimes) {
		this.repeatTimes = repeatTimes;
	}

	public boolean isAutoAdjustHeight() {
		return autoAdjustHeight;
	}

	public void setAutoAdjustHeight(boolean autoAdjustHeight) {
		this.autoAdjustHeight = autoAdjustHeight;
	}

	public boolean isNotBlankRow() {
		return notBlankRow;
	}

	public void setNotBlankRow(boolean notBlankRow) {
		this.notBlankRow = notBlankRow;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupField() {
		return groupField;
	}

	public void setGroupField(String groupField) {
		this.groupField = groupField;
	}

	public boolean isDividePage() {
		return dividePage;
	}

	public void setDividePage(boolean dividePage) {
		this.dividePage = dividePage;
	}

	public boolean isDisplayEveryPage() {
		return displayEveryPage;
	}

	public void setDisplayEveryPage(boolean displayEveryPage) {
		this.displayEveryPage = displayEveryPage;
	}

	public boolean isBackwardForward() {
		return backwardForward;
	}

	public void setBackwardForward(boolean backwardForward) {
		this.backwardForward = backwardForward;
	}
}
