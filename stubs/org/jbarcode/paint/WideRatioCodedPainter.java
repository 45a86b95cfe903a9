// Stands in for the org.jbarcode library (not served by Maven): the project's WideRatioPainter.
package org.jbarcode.paint;

public class WideRatioCodedPainter extends com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.WideRatioPainter {

    private static final WideRatioCodedPainter INSTANCE = new WideRatioCodedPainter();

    public static WideRatioCodedPainter getInstance() {
        return INSTANCE;
    }
}
