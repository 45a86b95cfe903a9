package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A whole format code: up to four sections separated by ";". A number (or date) goes to the first
 * of the first three sections whose condition it meets; text goes to the text ("@") section, or is
 * shown as it is. With parsing on, text that reads as a number is formatted as one, and, when the
 * code has a date section, text that reads as a date as a date.
 */
class CompositeFormat extends Format {
    private final ArrayList<SimpleFormat> _formats = new ArrayList<SimpleFormat>();

    void addFormat(SimpleFormat format) {
        _formats.add(format);
    }

    public FormatResult format(Variant var, boolean parse) {
        if (var == null || var.isNull()) {
            return FormatResult.NullResult;
        }
        var = prepare(var, parse);
        // Null when no section fits; the value then prints as its own text.
        SimpleFormat f = select(var);
        // a value barred from printing shows only its display text
        if (f == null || !var.isCanPrint()) {
            return new FormatResult(var.toString(), -1);
        }
        return f.format(var, parse);
    }

    public FormatResult format4Print(Variant var, boolean parse) {
        if (var == null) {
            return FormatResult.EmptyResult;
        }
        var = prepare(var, parse);
        SimpleFormat f = select(var);
        // Unlike format, a value with no fitting section prints nothing here.
        return f == null ? FormatResult.EmptyResult : f.format4Print(var, parse);
    }

    public boolean formatStyle(Variant var, StyleAttributes retSa, boolean parse) {
        if (var == null) {
            return false;
        }
        var = prepare(var, parse);
        SimpleFormat f = select(var);
        return f != null && f.formatStyle(var, retSa, parse);
    }

    public String toStringFormat() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < _formats.size(); i++) {
            if (i > 0) sb.append(';');
            sb.append(_formats.get(i).toStringFormat());
        }
        return sb.toString();
    }

    private static SimpleFormat inner(SimpleFormat f) {
        return f instanceof DigitDecorateFormat ? ((DigitDecorateFormat) f)._format : f;
    }

    private Variant prepare(Variant var, boolean parse) {
        // Unwraps nested variants until a plain value is left.
        while (var.getVt() == Variant.VT_VARIANT) {
            var = (Variant) var.getValue();
        }
        var = var.getVariant();
        // Only printable strings are reread, and only with parse on.
        if (!parse || var.getVt() != Variant.VT_STRING || !var.isCanPrint()) {
            return var;
        }
        String text = var.toString().trim();
        try {
            // The number reading wins: "12" becomes a number even when the code has a date
            // section.
            Variant number = Variant.getBufferedDecimal(text);
            if (number.getValue() != null) {
                return number;
            }
            for (SimpleFormat f : _formats) {
                if (inner(f) instanceof DateTimeFormat) {
                    Calendar cal = Variant.getBufferedCalendar(text);
                    // Stops at the first date section; text that does not read as a date stays
                    // text.
                    return cal == null ? var : new Variant(cal, Variant.VT_CALENDAR);
                }
            }
        } catch (SyntaxErrorException e) {
            // stays text
        }
        return var;
    }

    private SimpleFormat select(Variant var) {
        // Anything that is neither a number nor a date goes to the first text section, wherever it
        // stands.
        if (!var.isNumber() && !var.isDate()) {
            for (SimpleFormat f : _formats) {
                if (inner(f) instanceof TextFormat) return f;
            }
            return null;
        }
        // Only the first three sections take numbers. With "[>100]0.0;0", 150 takes the first
        // section and 50 the second.
        for (int i = 0; i < _formats.size() && i < 3; i++) {
            SimpleFormat f = _formats.get(i);
            if (!(f instanceof DigitDecorateFormat) || ((DigitDecorateFormat) f).isMatch(var)) return f;
        }
        return null;
    }
}
