package com.dornemex.bos.ctrl.common.digitalstyle;

/**
 * The text a format produced. The offset of its repeat (fill) character is passed in but not kept:
 * nothing reads it.
 */
public class FormatResult {
    /**
     * NullResult and EmptyResult hold the same empty text; only their identity tells them apart.
     */
    public static final FormatResult NullResult = new FormatResult("", -1);
    public static final FormatResult EmptyResult = new FormatResult("", -1);

    private final String _text;

    public FormatResult(String text, int repeatIndex) {
        _text = text;
    }

    public String toString() {
        return _text;
    }
}
