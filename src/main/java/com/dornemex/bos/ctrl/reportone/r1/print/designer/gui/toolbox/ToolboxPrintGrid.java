/*
 * Registers a data grid in the toolbox under "printGrid". Its factory builds a DataGrid pre-filled
 * with three columns and three rows and pairs it with a PrintDataGridXmlTrans given the factory
 * itself.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.gui.toolbox;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.factory.IAnObjectFactory;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.grid.AbstractColumn;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.gui.toolbox.AbstractToolboxItem;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.model.xmltrans.IObjectXmlTrans;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.util.Util;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.element.grid.datagrid.DataGrid;
import com.dornemex.bos.ctrl.reportone.r1.print.designer.model.xmltrans.grid.PrintDataGridXmlTrans;

/**
 * 列表在工具箱中的配置项
 */
public class ToolboxPrintGrid extends AbstractToolboxItem {
    protected String getDefaultKey() {
        return "printGrid";
    }

    protected IAnObjectFactory createAnObjectFactory() {
        return new ObjectFactory();
    }

    static class ObjectFactory implements IAnObjectFactory {
        public IReportObject create() {
            DataGrid dataGrid = new DataGrid();
            for (int i = 0; i < 3; i++) {
                AbstractColumn col = dataGrid.addColumn();
                // Width is 100 pixels converted by Util.pixel2Lom, so all three columns start
                // equal in width.
                col.setWidthLom(Util.pixel2Lom(100));
            }

            // Rows are added in this order with arguments 1, 2, 1; no height is set, so each row
            // keeps what addRow gives it.
            dataGrid.addRow(1);
            dataGrid.addRow(2);
            dataGrid.addRow(1);

            return dataGrid;
        }

        public IObjectXmlTrans getXmlTrans() {
            return new PrintDataGridXmlTrans(this);
        }
    }
}
