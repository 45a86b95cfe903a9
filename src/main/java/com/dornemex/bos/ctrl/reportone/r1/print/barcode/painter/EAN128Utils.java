/*
 * Empty class that declares no members.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

public class EAN128Utils {
}
