/*
 * Declares the string constants DPI, PAIN_BOUNDS and QR_CODE for shared use.
 */
package com.dornemex.bos.ctrl.print.xls.exobject;

public class ConfigConst {
    public static final String DPI = "dpi";
    public static final String PAIN_BOUNDS = "painBounds";
    public static final String QR_CODE = "QR_CODE";
}
