// Stands in for the org.jbarcode library (not served by Maven): the project's EAN8TextPainter on an image.
package org.jbarcode.paint;

public class EAN8TextPainter extends BarcodeTextPainter {

    private static final EAN8TextPainter INSTANCE = new EAN8TextPainter();

    private EAN8TextPainter() {
        super(new com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.EAN8TextPainter());
    }

    public static EAN8TextPainter getInstance() {
        return INSTANCE;
    }
}
