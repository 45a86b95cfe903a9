package com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter.impl;

import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter.AR1PNode_W2V;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;

/**
 * A container widget (footer, long page mode header/footer, loop area) becomes a {@link Canvas}
 * holding its children's views.
 */
public class R1PContainer_W2V extends AR1PNode_W2V {

    protected IPainter createViewt(IPrintWidget widget) {
        return new Canvas();
    }

    /**
     * Nothing special is needed: bounds, style and children come from the common export.
     */
    protected void exportSpecial(IPrintWidget widget, IPainter view) {
    }
}
