/*
 * A layout grid: it names its type, id prefix and localized prompt, and makes its rows, cells and
 * columns through the package's layout grid factory.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.IGridsFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz.AbstractLayoutGrid;

import kd.bos.dataentity.resource.ResManager;

/**
 * A layout grid: cells showing a text or a field, or holding controls.
 */
public class LayoutGrid extends AbstractLayoutGrid {

	public String getType() {
		return "LayoutGrid";
	}

	public String getIdPrefix() {
		return "layoutGrid";
	}

	public String getTypePrompt() {
		return ResManager.loadKDString("布局表格", "AbstractCell_9", "bos-print-engine", new Object[0]);
	}

	protected IGridsFactory getGridsFactory() {
		// A package-level singleton, also used by `LayoutGridRow`, so grid and rows build the same
		// cell kind.
		return LayoutGridFactory.INSTANCE;
	}
}
