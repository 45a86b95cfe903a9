package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.ICellValue;

/**
 * An element that shows a cell value (text, field, statistic...).
 */
public interface ICellValueSupported {

	/**
	 * In LayoutGridCell this is null until set.
	 */
	ICellValue getValue();

	void setValue(ICellValue value);
}
