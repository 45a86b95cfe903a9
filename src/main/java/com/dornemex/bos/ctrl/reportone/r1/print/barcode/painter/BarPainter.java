/*
 * Callback that paints the bars of a barcode from a shared context.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

@FunctionalInterface
public interface BarPainter {
    public void paint(BarcodeContext barcodeContext);
}
