/*
 * Builds a Page painter for a page widget and sets its index. When the background bytes load as an
 * image, it inserts an ImageCell at index 0 that covers the page view, so the image is drawn below
 * the content.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter.impl;

import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.ImageCell;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.R1PBarcode_W2V;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.exporter.AR1PNode_W2V;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.IPrintWidget;
import com.dornemex.bos.ctrl.reportone.r1.print.engine.widget.PWPage;

import java.awt.Image;

/**
 * A page widget becomes a {@link Page}, with its background picture underneath the content.
 */
public class R1PPage_W2V extends AR1PNode_W2V {

    protected IPainter createViewt(IPrintWidget widget) {
        return new Page();
    }

    protected void exportSpecial(IPrintWidget widget, IPainter view) {
        PWPage page = (PWPage) widget;
        ((Page) view).setIndex(page.getPageIndex());
        // A null image leaves the page without a background.
        Image image = R1PBarcode_W2V.loadImage(page.getBackgroundPicture());
        if (image != null) {
            ImageCell background = new ImageCell();
            background.setImage(image);
            // A null offset puts the background at the page origin. Otherwise, for example, an
            // offset of (100, 50) goes through toPoint like any other widget coordinate.
            int x = page.getBackgroundOffset() == null ? 0 : page.getBackgroundOffset().x;
            int y = page.getBackgroundOffset() == null ? 0 : page.getBackgroundOffset().y;
            // Width and height are taken from the page view, which exportCommon has already set in
            // print points, so they are not converted again.
            background.setPainterBounds(toPoint(x), toPoint(y), view.getWidth(), view.getHeight());
            ((Page) view).addPainter(background, 0);
        }
    }
}
