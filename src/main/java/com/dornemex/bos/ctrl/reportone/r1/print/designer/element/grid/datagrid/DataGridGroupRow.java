/*
 * The factory builds this row for the GROUP type. It extends `AbstractGroupRow` with the
 * backward/forward flag and the every-page flag, and returns the shared print data grid factory.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.IGridsFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz.AbstractGroupRow;

/**
 * A row printed where a group starts or ends.
 */
public class DataGridGroupRow extends AbstractGroupRow implements IDataGridRow, IDisplayEveryPage {

	private boolean backwardForward;

	/**
	 * False by default, so a group row shows once unless set to repeat on every page.
	 */
	private boolean displayEveryPage;

	public DataGridGroupRow(int cells) {
		super(cells);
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

	public boolean isDisplayEveryPage() {
		return displayEveryPage;
	}

	public void setDisplayEveryPage(boolean displayEveryPage) {
		this.displayEveryPage = displayEveryPage;
	}
}
