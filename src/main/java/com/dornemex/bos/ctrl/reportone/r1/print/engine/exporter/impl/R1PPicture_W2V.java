package com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter.impl;

import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.ImageCell;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.R1PBarcode_W2V;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter.AR1PNode_W2V;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.PWPicture;

/**
 * A picture widget becomes an {@link ImageCell} with the image of its output value (bytes, Blob or
 * URL) and its scale type.
 */
public class R1PPicture_W2V extends AR1PNode_W2V {

    protected IPainter createViewt(IPrintWidget widget) {
        return new ImageCell();
    }

    protected void exportSpecial(IPrintWidget widget, IPainter view) {
        PWPicture picture = (PWPicture) widget;
        ImageCell cell = (ImageCell) view;
        // With no output value the image stays unset, but the scale is set either way.
        if (picture.getOutputValue() != null) {
            cell.setImage(R1PBarcode_W2V.loadImage(picture.getOutputValue().getValue()));
        }
        cell.setScale(picture.getScaleType());
    }
}
