package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.group.R1DataGridGroup;

/**
 * A group of a print data grid; it may start a new page when the group value changes.
 */
public class R1PrintGroup extends R1DataGridGroup {

	/**
	 * Starts false, so a new group value does not force a page break.
	 */
	private boolean dividePageWhenDifferGroup;

	public R1PrintGroup(String according) {
		// according is handed to the base group as is.
		super(according);
	}

	public boolean isDividePageWhenDifferGroup() {
		return dividePageWhenDifferGroup;
	}

	public void setDividePageWhenDifferGroup(boolean dividePageWhenDifferGroup) {
		this.dividePageWhenDifferGroup = dividePageWhenDifferGroup;
	}
}
