/*
 * Parses a condition once into an operator and a BigDecimal bound, then compares values by
 * compareTo, so 1.50 and 1.5 count as equal whatever their scales. The three constants give the
 * implied conditions >0, >=0 and <0 used for sections without an explicit one.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A number condition of a format section, such as [>100] or [<=-1.5]. Operators: > < >= <= = <> !=.
 */
class DigitDecorateCondition {
    /**
     * The bound may be negative and may have a decimal part, but takes no exponent or leading
     * plus; spaces are allowed around the operator and the number.
     */
    private static final Pattern CONDITION = Pattern.compile("\\s*(>=|<=|<>|!=|>|<|=)\\s*(-?\\d+(\\.\\d+)?)\\s*");
    static final DigitDecorateCondition MORE_THAN_ZERO = new DigitDecorateCondition(">0");
    static final DigitDecorateCondition NO_FEWER_THAN_ZERO = new DigitDecorateCondition(">=0");
    static final DigitDecorateCondition FEWER_THAN_ZERO = new DigitDecorateCondition("<0");

    private final String _op;
    private final BigDecimal _value;

    static boolean isCondition(String condition) {
        return CONDITION.matcher(condition).matches();
    }

    DigitDecorateCondition(String condition) {
        Matcher m = CONDITION.matcher(condition);
        // matches() is run for its side effect of filling the groups. On text that isCondition
        // rejects, group(1) throws IllegalStateException.
        m.matches();
        _op = m.group(1);
        _value = new BigDecimal(m.group(2));
    }

    /** False for a value that does not read as a number. */
    boolean match(Variant var) {
        BigDecimal bd;
        try {
            bd = var.toBigDecimal();
        } catch (SyntaxErrorException e) {
            return false;
        }
        if (bd == null) return false;
        int c = bd.compareTo(_value);
        if (">".equals(_op)) return c > 0;
        if ("<".equals(_op)) return c < 0;
        if (">=".equals(_op)) return c >= 0;
        if ("<=".equals(_op)) return c <= 0;
        if ("=".equals(_op)) return c == 0;
        // The last case covers both "<>" and "!=".
        return c != 0;
    }

    public String toString() {
        return "[" + _op + _value.toPlainString() + "]";
    }
}
