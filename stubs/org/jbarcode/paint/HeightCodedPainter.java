// Stands in for the org.jbarcode library (not served by Maven): the project's HeightCodedPainter.
package org.jbarcode.paint;

public class HeightCodedPainter extends com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter.HeightCodedPainter {

    private static final HeightCodedPainter INSTANCE = new HeightCodedPainter();

    public static HeightCodedPainter getInstance() {
        return INSTANCE;
    }
}
