/*
 * The factory builds this row for the DETAIL type. It adds two print settings to
 * `AbstractDetailRow`, a repeat count and the backward/forward flag, and returns the shared print
 * data grid factory as its parts maker.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.IGridsFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz.AbstractDetailRow;

/**
 * The row printed once per data row; in template mode it is repeated repeatTimes per page.
 */
public class DataGridDetailRow extends AbstractDetailRow implements IDataGridRow {

	/**
	 * Zero until set; only stored here, and read by the print side.
	 */
	private int repeatTimes;

	private boolean backwardForward;

	public DataGridDetailRow(int cells) {
		super(cells);
	}

	/**
	 * The same singleton factory the grid itself uses, so rows and grid make parts of the same
	 * kinds.
	 */
	protected IGridsFactory getGridsFactory() {
		return DataGridFactory.getPrintDataGridFactory();
	}

	public int getRepeatTimes() {
		return repeatTimes;
	}

	public void setRepeatTimes(int repeatTimes) {
		this.repeatTimes = repeatTimes;
	}

	public boolean isBackwardForward() {
		return backwardForward;
	}

	public void setBackwardForward(boolean backwardForward) {
		this.backwardForward = backwardForward;
	}
}
