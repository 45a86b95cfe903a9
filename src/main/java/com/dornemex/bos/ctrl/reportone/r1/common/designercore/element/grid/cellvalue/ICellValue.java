/*
 * Common contract for grid cell values: each one reports one of the CELL_ type codes, whether it
 * is invalid, and the string to draw.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue;

/**
 * 单元格的值
 * 
 * 
 */
public interface ICellValue {
	public static final int CELL_DEFAULT = 0;
	public static final int CELL_STRING = 1;
	public static final int CELL_FIELD = 2;
	public static final int CELL_STAT = 3;

	public int getCellType();

	public boolean isInvalid();

	public String getDrawString();

}
