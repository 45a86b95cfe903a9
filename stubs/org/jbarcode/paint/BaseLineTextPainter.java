// Stands in for the org.jbarcode library (not served by Maven): the project's BaseLineTextPainter on an image.
package org.jbarcode.paint;

public class BaseLineTextPainter extends BarcodeTextPainter {

    private static final BaseLineTextPainter INSTANCE = new BaseLineTextPainter();

    private BaseLineTextPainter() {
        super(new com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.BaseLineTextPainter());
    }

    public static BaseLineTextPainter getInstance() {
        return INSTANCE;
    }
}
