// Stands in for the org.jbarcode library (not served by Maven): the project's UPCETextPainter on an image.
package org.jbarcode.paint;

public class UPCETextPainter extends BarcodeTextPainter {

    private static final UPCETextPainter INSTANCE = new UPCETextPainter();

    private UPCETextPainter() {
        super(new com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.UPCETextPainter());
    }

    public static UPCETextPainter getInstance() {
        return INSTANCE;
    }
}
