/*
 * Gives one header caption for a dynamic column, paired with the header row index it belongs to;
 * both values are fixed at construction.
 */
package kd.bos.entity.print;

import kd.sdk.annotation.SdkPublic;

/**
 * 动态列的列头：设计表格中表头行的序号及其标题
 */
@SdkPublic
public class GridHeader {

	private final int rowIndex;
	private final String caption;

	public GridHeader(int rowIndex, String caption) {
		this.rowIndex = rowIndex;
		this.caption = caption;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public String getCaption() {
		return caption;
	}
}
