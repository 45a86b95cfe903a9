// Stands in for the org.jbarcode library (not served by Maven): the project's EAN13TextPainter on an image.
package org.jbarcode.paint;

public class EAN13TextPainter extends BarcodeTextPainter {

    private static final EAN13TextPainter INSTANCE = new EAN13TextPainter();

    private EAN13TextPainter() {
        super(new com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.EAN13TextPainter());
    }

    public static EAN13TextPainter getInstance() {
        return INSTANCE;
    }
}
