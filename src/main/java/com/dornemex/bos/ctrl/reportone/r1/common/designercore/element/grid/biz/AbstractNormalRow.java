/*
 * Ordinary row type, neither group nor detail row, that only passes the cell count to AbstractRow.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;

/**
 * 普通行
 */
public abstract class AbstractNormalRow extends AbstractRow {
    
    public AbstractNormalRow(int cellsNum) {
		super(cellsNum);
	}
}
