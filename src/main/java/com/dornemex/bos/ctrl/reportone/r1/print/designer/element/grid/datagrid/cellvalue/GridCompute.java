package com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.cellvalue;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.cellvalue.ICellValue;
import com.dornemex.bos.ctrl.reportone.r1.print.common.gridcompute.AbstractExpr;

/**
 * A computed cell of a data grid: an expression over fields and statistics.
 */
public class GridCompute implements ICellValue {

	/**
	 * The cell type code of a computed cell, returned by getCellType.
	 */
	public static final int CELL_COMPUTE = 11;

	private AbstractExpr expr;

	public int getCellType() {
		return CELL_COMPUTE;
	}

	public AbstractExpr getExpr() {
		return expr;
	}

	public void setExpr(AbstractExpr expr) {
		this.expr = expr;
	}

	/**
	 * Invalid while no expression is set.
	 */
	public boolean isInvalid() {
		return expr == null;
	}

	public String getDrawString() {
		// An unset expression draws as an empty string instead of failing.
		return expr == null ? "" : expr.getExprString();
	}
}
