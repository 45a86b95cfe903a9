package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid;

/**
 * Creates rows, cells and columns for a grid; AbstractGrid passes createRow a row type and its
 * current column count.
 */
public interface IGridsFactory {
	public static int NORMAL = 1;
	public static int DETAIL = 2;
	public static int GROUP = 3;
	public static int HEAD = 4;
	public static int EXTEND = 5;
	
	public AbstractRow createRow(int type, int columnCount);
	
	public AbstractCell createCell();
	
	public AbstractColumn createColumn();
}
