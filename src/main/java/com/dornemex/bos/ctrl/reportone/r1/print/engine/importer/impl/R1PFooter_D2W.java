/*
 * Converts a designer report footer into a PWFooter print widget by translating each child element
 * through the importer and adding the results to the footer in the order they are iterated.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.impl;

import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IContainer;
import com.dornemex.bos.ctrl.reportone.r1.common.designercore.element.IReportObject;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.importer.AR1PNode_D2W;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidgetContainer;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.PWFooter;

import java.util.Iterator;

/**
 * 由打印报表设计器转换到报表表尾控件。
 * 
 */
public class R1PFooter_D2W extends AR1PNode_D2W {

    /**
     * Returns an empty footer; importSpecial adds its children.
     */
    @Override
    protected IPrintWidget createWidget(IReportObject node) {
        return new PWFooter();
    }

    @Override
    protected void importSpecial(IReportObject design, IPrintWidget widget) {
        // The footer carries no settings of its own, so only its children are imported.
        importChildren((IContainer) design, (IPrintWidgetContainer) widget);
    }

    @Override
    protected void importChildren(IContainer designContainer, IPrintWidgetContainer widgetContainer) {
        // An empty container adds nothing.
        if (designContainer.getChildrenCount() > 0) {
            Iterator it = designContainer.getChildren().iterator();
            while (it.hasNext()) {
                IReportObject ro = (IReportObject) it.next();
                // Each child is converted by the importer's translate method and added even if the
                // result is null.
                IPrintWidget child = getImporter().translate(ro);
                widgetContainer.addChild(child);
            }
        }
    }
}
