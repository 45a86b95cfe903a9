/*
 * Marks detail rows of a data grid. AbstractDataGrid relies on instanceof checks against this type
 * to locate the detail row span and to stop counting groups. The row carries a flag for whether
 * any of its cells is non-empty, which is only stored and returned here, plus a localized type
 * prompt.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;

import kd.bos.dataentity.resource.ResManager;

public abstract class AbstractDetailRow extends AbstractRow {
    
    /**
     * 行中有没有非空的格子
     */
    private boolean notBlankRow;

    
    public AbstractDetailRow(int cellsNum){
        super(cellsNum);
    }
    

    /**
     * 返回对象的提示名称
     * 
     * @return 提示名称
     */
    public String getTypePrompt() {
        // The label comes from ResManager under key AbstractCell_2 in the bos-print-engine
        // resource group.
        return ResManager.loadKDString("数据行", "AbstractCell_2", "bos-print-engine", new Object[0]);
    }

    /**
     * @return the notBlankRow
     */
    public boolean isNotBlankRow() {
        return notBlankRow;
    }

    /**
     * @param isNotBlankRow the isNotBlankRow to set
     */
    public void setNotBlankRow(boolean isNotBlankRow) {
        this.notBlankRow = isNotBlankRow;
    }
    
    
    

}
