package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractCell;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractColumn;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.IGridsFactory;

/**
 * Makes the rows, cells and columns of a layout grid; its rows are all of one kind.
 */
class LayoutGridFactory implements IGridsFactory {

	/**
	 * One shared instance serves every layout grid row, since the factory keeps no state.
	 */
	static final LayoutGridFactory INSTANCE = new LayoutGridFactory();

	/**
	 * The row type is ignored because a layout grid has only one kind of row.
	 */
	public AbstractRow createRow(int type, int columnCount) {
		return new LayoutGridRow(columnCount);
	}

	public AbstractCell createCell() {
		return new LayoutGridCell();
	}

	public AbstractColumn createColumn() {
		return new LayoutGridColumn();
	}
}
