/*
 * Container for header or footer widgets: it keeps its children in the order they were added and
 * hands out the live list, while its own executing step does nothing.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.headfooter;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidgetContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The header or footer of the long page mode; its children are executed by the engine.
 */
public class PWHeadFooter extends AbstractPrintWidget implements IPrintWidgetContainer {
    private List<IPrintWidget> children = new ArrayList<IPrintWidget>();

    public void addChild(IPrintWidget widget) {
        children.add(widget);
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes to it show up here.
     */
    public List getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    protected void executing(IWidgetExecuteHelper helper, IPrintWidget output) {
    }
}
