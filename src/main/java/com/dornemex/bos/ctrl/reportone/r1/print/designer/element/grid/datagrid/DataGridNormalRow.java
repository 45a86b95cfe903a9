/*
 * This is the row the factory builds for every type other than detail, group or extend. It adds
 * the backward/forward and every-page flags to `AbstractNormalRow`, and gives a localized prompt
 * for the designer.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.IGridsFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz.AbstractNormalRow;

import kd.bos.dataentity.resource.ResManager;

/**
 * A header or total row.
 */
public class DataGridNormalRow extends AbstractNormalRow implements IDataGridRow, IDisplayEveryPage {

	private boolean backwardForward;

	private boolean displayEveryPage;

	public DataGridNormalRow(int cells) {
		super(cells);
	}

	protected IGridsFactory getGridsFactory() {
		return DataGridFactory.getPrintDataGridFactory();
	}

	/**
	 * Loads the text by key `AbstractCell_4` from `bos-print-engine`. `LayoutGridRow` uses the
	 * same key, so both kinds of row show the same prompt.
	 */
	public String getTypePrompt() {
		return ResManager.loadKDString("行", "AbstractCell_4", "bos-print-engine", new Object[0]);
	}

	public boolean isBackwardForward() {
		return backwardForward;
	}

	public void setBackwardForward(boolean backwardForward) {
		this.backwardForward = backwardForward;
	}

	public boolean isDisplayEveryPage() {
		return displayEveryPage;
	}

	public void setDisplayEveryPage(boolean displayEveryPage) {
		this.displayEveryPage = displayEveryPage;
	}
}
