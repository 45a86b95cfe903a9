package com.dornemex.bos.ctrl.print.xls.widget;

/**
 * A text computed from a variable (page number, date...).
 */
public class XlsVariantCell extends XlsLabelCell {
}
