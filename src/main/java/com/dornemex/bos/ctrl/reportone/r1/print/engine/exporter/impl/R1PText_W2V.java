package com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter.impl;

import com.dornemex.bos.ctrl.print.ui.component.Canvas;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.reportone.r1.print.common.IAdjustHeightRenderSupport;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter.AR1PNode_W2V;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.view.R1PLabelCell;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.AbstractPrintWidgetText;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidgetContainer;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.PWCurrency;

/**
 * A text widget (text, amount, grid cell) becomes an {@link R1PLabelCell} holding its output text;
 * delayed-value signs stay in the text for the print job's parser. A cell holding widgets becomes a
 * {@link Canvas} with their views.
 */
public class R1PText_W2V extends AR1PNode_W2V {

    protected IPainter createViewt(IPrintWidget widget) {
        // Only a container that has children becomes a canvas. An empty container is still a
        // label.
        if (widget instanceof IPrintWidgetContainer && ((IPrintWidgetContainer) widget).hasChildren()) {
            return new Canvas();
        }
        return new R1PLabelCell();
    }

    protected void exportSpecial(IPrintWidget widget, IPainter view) {
        // A canvas gets its content from its children, so none of the label settings apply.
        if (!(view instanceof R1PLabelCell)) {
            return;
        }
        AbstractPrintWidgetText text = (AbstractPrintWidgetText) widget;
        R1PLabelCell label = (R1PLabelCell) view;
        label.setText(text.getOutputText());
        label.setDivideCharNums(text.getDivideCharNums());
        label.setDivideModel(text.getDivideModel());
        // Currency columns are used only for amounts split into digit columns.
        label.setCurrencyColumnSupport(text instanceof PWCurrency && text.getDivideCharNums() > 0);
        label.setUseAdjustHeightRender(text instanceof IAdjustHeightRenderSupport && ((IAdjustHeightRenderSupport) text).isUseAdjustHeightRender());
    }
}
