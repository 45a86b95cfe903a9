// Stands in for the org.jbarcode library (not served by Maven): runs one of the project's text
// painters on a barcode image whose bar zone fills the image.
package org.jbarcode.paint;

import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.BarcodeContext;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.GraphicsForBarcode;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class BarcodeTextPainter implements TextPainter {

    private final com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.TextPainter painter;

    protected BarcodeTextPainter(com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.TextPainter painter) {
        this.painter = painter;
    }

    @Override
    public void paintText(BufferedImage image, String text, int width) {
        Graphics2D g = image.createGraphics();
        try {
            BarcodeContext context = new BarcodeContext();
            context.setGraphics(new GraphicsForBarcode(g));
            context.setText(text);
            context.setWidth(image.getWidth());
            context.setHeight(image.getHeight());
            context.setBarWidth(width);
            context.setBarZoneWidth(image.getWidth());
            context.setBarZoneHeight(image.getHeight());
            painter.paint(context);
        } finally {
            g.dispose();
        }
    }
}
