/*
 * Reuses AdjustBaseLineTextPainter's layout unchanged and adds no behaviour of its own.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

public class EAN128TextPainter extends AdjustBaseLineTextPainter{

}
