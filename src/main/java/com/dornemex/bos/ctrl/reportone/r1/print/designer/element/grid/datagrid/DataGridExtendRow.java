/*
 * The factory builds this row for the EXTEND type. It is an `AbstractDetailRow` that flags itself
 * as an extension row when it is built, and it carries the backward/forward flag.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.IGridsFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz.AbstractDetailRow;

/**
 * A detail row that extends the one above it.
 */
public class DataGridExtendRow extends AbstractDetailRow implements IDataGridRow {

	private boolean backwardForward;

	public DataGridExtendRow(int cells) {
		super(cells);
		// Set in the constructor, so every instance is flagged as an extension row from the moment
		// it exists, with no caller step needed.
		setExtRow(true);
	}

	protected IGridsFactory getGridsFactory() {
		return DataGridFactory.getPrintDataGridFactory();
	}

	public boolean isBackwardForward() {
		return backwardForward;
	}

	public void setBackwardForward(boolean backwardForward) {
		this.backwardForward = backwardForward;
	}
}
