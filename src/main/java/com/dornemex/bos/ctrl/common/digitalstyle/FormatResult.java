package com.dornemex.bos.ctrl.common.digitalstyle;

/**
 * The text a format produced, and the offset of its repeat (fill) character, -1 without one.
 */
public class FormatResult {
    public static final FormatResult NullResult = new FormatResult("", -1);
    public static final FormatResult EmptyResult = new FormatResult("", -1);

    private final String _text;
    private final int _repeatIndex;

    public FormatResult(String text, int repeatIndex) {
        _text = text;
        _repeatIndex = repeatIndex;
    }

    public int getRepeatIndex() {
        return _repeatIndex;
    }

    public String toString() {
        return _text;
    }
}
