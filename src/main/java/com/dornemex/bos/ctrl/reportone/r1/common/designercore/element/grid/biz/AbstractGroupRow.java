/*
 * Marks group rows of a data grid, each linked to an R1DataGridGroup.
 * AbstractDataGrid.getGroupCount collects these groups from the rows before the first detail row
 * and counts each distinct group once. The group is stored without checks and is null until
 * setGroup is called.
 */
package com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.biz;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.group.R1DataGridGroup;

import kd.bos.dataentity.resource.ResManager;

public abstract class AbstractGroupRow extends AbstractRow {

        /**
         * 属性：所对应的分组
         */

        private R1DataGridGroup _group;
        
        public AbstractGroupRow(int cellsNum){
            super(cellsNum);
        }
        
        public void setGroup(R1DataGridGroup group) {
            this._group = group;
            
        }

        
        public R1DataGridGroup getGroup() {
            return this._group;
        }

        /**
         * 返回对象的提示名称
         * 
         * @return 提示名称
         */
        public String getTypePrompt() {
            // The label comes from ResManager under key AbstractCell_3 in the bos-print-engine
            // resource group.
            return ResManager.loadKDString("分组行", "AbstractCell_3", "bos-print-engine", new Object[0]);
        }
}
