/*
 * The single row kind of a layout grid. Its cells come from the layout grid factory, and it shows
 * a localized prompt.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.IGridsFactory;

import kd.bos.dataentity.resource.ResManager;

public class LayoutGridRow extends AbstractRow {

	public LayoutGridRow(int cells) {
		super(cells);
	}

	protected IGridsFactory getGridsFactory() {
		return LayoutGridFactory.INSTANCE;
	}

	public String getTypePrompt() {
		return ResManager.loadKDString("行", "AbstractCell_4", "bos-print-engine", new Object[0]);
	}
}
