package com.dornemex.bos.ctrl.reportone.r1.print.engine.widget;

import com.dornemex.bos.ctrl.reportone.r1.print.engine.IWidgetExecuteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The footer/header container of a page; its children are executed by the engine.
 */
public class PWFooter extends AbstractPrintWidget implements IPrintWidgetContainer {
    private List<IPrintWidget> children = new ArrayList<IPrintWidget>();

    public void addChild(IPrintWidget widget) {
        children.add(widget);
    }

    public List getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    protected void executing(IWidgetExecuteHelper helper, IPrintWidget output) {
    }
}
