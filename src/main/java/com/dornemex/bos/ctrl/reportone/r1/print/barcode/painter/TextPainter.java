/*
 * A single-method callback that paints a barcode's text from a shared BarcodeContext.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

@FunctionalInterface
public interface TextPainter {

    void paint(BarcodeContext drawContext);

}
