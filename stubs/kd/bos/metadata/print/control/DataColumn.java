// Stand-in for the platform's kd.bos.metadata.print.control.DataColumn: a column of a grid.
package kd.bos.metadata.print.control;

public class DataColumn extends BaseControl<DataColumn> {

	private String columnType;
	private boolean mergeDetailCol;

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public boolean isMergeDetailCol() {
		return mergeDetailCol;
	}

	public void setMergeDetailCol(boolean mergeDetailCol) {
		this.mergeDetailCol = mergeDetailCol;
	}
}
