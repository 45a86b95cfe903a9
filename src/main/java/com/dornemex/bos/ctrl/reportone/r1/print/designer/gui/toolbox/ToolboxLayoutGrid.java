/*
 * Registers a layout grid in the toolbox under "LayoutGrid". Its factory builds a LayoutGrid
 * pre-filled as a three-by-three grid and pairs it with a PrintLayoutGridXmlTrans given the
 * factory itself.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.gui.toolbox;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractColumn;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractGrid;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractRow;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.toolbox.AbstractToolboxItem;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans.IObjectXmlTrans;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.layoutgrid.LayoutGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.grid.PrintLayoutGridXmlTrans;

/**
 * 布局表格在工具箱中的配置项
 */
public class ToolboxLayoutGrid extends AbstractToolboxItem {
    protected String getDefaultKey() {
        return "LayoutGrid";
    }

    protected IAnObjectFactory createAnObjectFactory() {
        return new ObjectFactory();
    }

    static class ObjectFactory implements IAnObjectFactory {
        /**
         * Columns are added before rows, and every new grid starts with the same shape: three
         * columns of width 8 and three rows of height 8, both in Lom as the setters name it.
         */
        public IReportObject create() {
            AbstractGrid layoutGrid = new LayoutGrid();
            for (int i = 0; i < 3; i++) {
                AbstractColumn col = layoutGrid.addColumn();
                col.setWidthLom(8);
            }

            for (int i = 0; i < 3; i++) {
                // Each row is added with the argument 1 and then given an explicit height, unlike
                // ToolboxPrintGrid, whose rows keep the height addRow gives them.
                AbstractRow row = layoutGrid.addRow(1);
                row.setHeightLom(8);
            }

            return layoutGrid;
        }

        public IObjectXmlTrans getXmlTrans() {
            return new PrintLayoutGridXmlTrans(this);
        }
    }
}
