// Stands in for the org.jbarcode library (not served by Maven): the project's UPCATextPainter on an image.
package org.jbarcode.paint;

public class UPCATextPainter extends BarcodeTextPainter {

    private static final UPCATextPainter INSTANCE = new UPCATextPainter();

    private UPCATextPainter() {
        super(new com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.UPCATextPainter());
    }

    public static UPCATextPainter getInstance() {
        return INSTANCE;
    }
}
