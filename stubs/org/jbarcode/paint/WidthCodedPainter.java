// Stands in for the org.jbarcode library (not served by Maven): the project's WidthCodedPainter.
package org.jbarcode.paint;

public class WidthCodedPainter extends com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.WidthCodedPainter {

    private static final WidthCodedPainter INSTANCE = new WidthCodedPainter();

    public static WidthCodedPainter getInstance() {
        return INSTANCE;
    }
}
