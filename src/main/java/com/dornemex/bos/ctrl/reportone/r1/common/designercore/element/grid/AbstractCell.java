/*
 * Grid cell element that adds a merge block reference to AbstractElement and reports "cell" as its
 * id prefix.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.AbstractElement;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.merge.MergeBlock;

import kd.bos.dataentity.resource.ResManager;

abstract public class AbstractCell extends AbstractElement {
    /**
     * Null means the cell is unmerged; AbstractGrid treats a cell whose block starts at another
     * position as covered, and clears this on rows passed to insertRow.
     */
    private MergeBlock mergeBlock;

    public String getIdPrefix() {
        return "cell"; //$NON-NLS-1$
    }

    public String getTypePrompt() {
        return ResManager.loadKDString("单元", "AbstractCell_0", "bos-print-engine", new Object[0]); //$NON-NLS-1$
    }

    public void setMergeBlock(MergeBlock mb) {
        mergeBlock = mb;
    }

    public MergeBlock getMergeBlock() {
        return mergeBlock;
    }
}
