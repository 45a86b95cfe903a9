package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;

/**
 * Wraps one of the first three sections of a code: the section's number condition decides which
 * values it formats, and its language condition ([DBNum2], [Rmb], [ENG-USD] ...) rewrites the
 * formatted text in words or Chinese numerals.
 */
class DigitDecorateFormat extends SimpleFormat {
    final SimpleFormat _format;
    private LanguageCondition _lc;
    private DigitDecorateCondition _nc;

    DigitDecorateFormat(SimpleFormat format) {
        _format = format;
    }

    void setLanguageCondition(LanguageCondition lc) {
        _lc = lc;
    }

    void setNumberCondition(DigitDecorateCondition nc) {
        _nc = nc;
    }

    /** Sections without a condition, and date and text sections, take any value. */
    boolean isMatch(Variant var) {
        return _nc == null || !_format.isDigitCondition() || _nc.match(var);
    }

    public FormatResult format(Variant var, boolean parse) {
        FormatResult result = _format.format(var, parse);
        // The language rewrite works on the finished text of the inner section.
        return _lc == null ? result : new FormatResult(_lc.translate2(result.toString()), -1);
    }

    public FormatResult format4Print(Variant var, boolean parse) {
        // Printing and style go straight to the inner section, with no language rewrite.
        return _format.format4Print(var, parse);
    }

    public boolean formatStyle(Variant var, StyleAttributes retSa, boolean parse) {
        return _format.formatStyle(var, retSa, parse);
    }

    public String toStringFormat() {
        // Written as number condition, then language condition, then the section's own code.
        return (_nc == null ? "" : _nc.toString()) + (_lc == null ? "" : _lc.toString()) + _format.toStringFormat();
    }
}
