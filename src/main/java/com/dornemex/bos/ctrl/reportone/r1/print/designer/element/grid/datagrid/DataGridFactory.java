/*
 * One shared instance, reached through `getPrintDataGridFactory`, builds the rows, cells and
 * columns of a print data grid. The grid and each of its row classes return this factory from
 * `getGridsFactory`.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractCell;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractColumn;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.IGridsFactory;

/**
 * Makes the rows, cells and columns of a print data grid; a head row (or an unknown type) is a
 * normal row.
 */
public class DataGridFactory implements IGridsFactory {

	private static final DataGridFactory INSTANCE = new DataGridFactory();

	/**
	 * Private, so `INSTANCE` is the only factory object.
	 */
	private DataGridFactory() {
	}

	public static IGridsFactory getPrintDataGridFactory() {
		return INSTANCE;
	}

	/**
	 * `DETAIL`, `GROUP` and `EXTEND` come from `IGridsFactory`. Any other type, including a head
	 * type, falls through to `DataGridNormalRow`.
	 */
	public AbstractRow createRow(int type, int columnCount) {
		if (type == DETAIL) {
			return new DataGridDetailRow(columnCount);
		} else if (type == GROUP) {
			return new DataGridGroupRow(columnCount);
		} else if (type == EXTEND) {
			return new DataGridExtendRow(columnCount);
		}
		return new DataGridNormalRow(columnCount);
	}

	public AbstractCell createCell() {
		return new DataGridCell();
	}

	public AbstractColumn createColumn() {
		return new DataGridColumn();
	}
}
