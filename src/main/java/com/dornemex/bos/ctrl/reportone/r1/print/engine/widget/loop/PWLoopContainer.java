/*
 * A loop-area widget that either fills its own text from one data field of the current row or
 * holds nested child widgets. When the cell value is a field, executing fetches that field from
 * the widget's data source through the execute helper and formats it into the output copy.
 * Otherwise executing leaves the output alone.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.loop;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidgetText;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidgetContainer;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.ACellValue;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.datagrid.cellvalue.CellValueField;

import java.util.ArrayList;
import java.util.List;

/**
 * The repeated part of a loop area: either one field of the current row or nested widgets.
 */
public class PWLoopContainer extends AbstractPrintWidgetText implements IPrintWidgetContainer {
    /**
     * Kept in the order they were added; getChildren hands out this live list, not a copy.
     */
    private List<IPrintWidget> children = new ArrayList<IPrintWidget>();
    private ACellValue cellValue;

    public void setCellValue(ACellValue cellValue) {
        this.cellValue = cellValue;
    }

    public IPrintWidget copy() {
        PWLoopContainer output = (PWLoopContainer) super.copy();
        // The copy gets the same cell value object by reference; the cast relies on super.copy
        // returning a PWLoopContainer.
        output.cellValue = cellValue;
        return output;
    }

    protected void executing(IWidgetExecuteHelper helper, IPrintWidget outputWidget) {
        // Any other kind of cell value, or none at all (null fails instanceof), leaves the output
        // widget untouched.
        if (cellValue instanceof CellValueField) {
            PWLoopContainer output = (PWLoopContainer) outputWidget;
            String ds = getDatasource();
            // The data source name is read once and used both to pick the data helper and to say
            // which source the field comes from.
            output.setOutputValue(getDataHelper(helper, ds).getFieldValue(ds, ((CellValueField) cellValue).getField()));
            // Formatting runs only after the value is set, so it works on the field value just
            // fetched.
            output.formatOutput();
        }
    }

    public void addChild(IPrintWidget widget) {
        children.add(widget);
    }

    public List getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }
}
