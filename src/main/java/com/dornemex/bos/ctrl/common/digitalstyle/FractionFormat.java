/*
 * Formats a number as a fraction around the node at _fractionIndex. Digit nodes just before it
 * form the numerator, digit nodes before the literal that precedes the numerator form the whole
 * part, and the denominator's digits follow. The numerator and denominator come either from the
 * fixed denominator or from a search over denominators up to the pattern's digit count. A second
 * walk over the nodes then writes the whole part once, the padded numerator and denominator, and
 * the literal text. All setters must be called before format; _denomPattern in particular is read
 * unconditionally.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A fraction section such as "# ?/?" (1.5 gives "1 1/2") or "#/16". Digits before a literal that
 * precedes the numerator make a whole-number part; without them the fraction is improper (3/2). A
 * fixed denominator rounds the numerator; otherwise the closest fraction whose denominator has at
 * most as many digits as the pattern is taken. A whole number prints its fraction part as spaces.
 */
class FractionFormat extends SimpleFormat {
    private boolean _hasSign;
    private boolean _sureDenom;
    private String _numerPattern;
    private String _denomPattern;
    private int _fractionIndex;

    void setHasSign(boolean hasSign) {
        _hasSign = hasSign;
    }

    void setSureDenom(boolean sureDenom) {
        _sureDenom = sureDenom;
    }

    void setNumerPattern(String numerPattern) {
        _numerPattern = numerPattern;
    }

    void setDenomPattern(String denomPattern) {
        _denomPattern = denomPattern;
    }

    void setFractionIndex(int fractionIndex) {
        _fractionIndex = fractionIndex;
    }

    public FormatResult format(Variant var, boolean parse) {
        // Text values give the null result unless parsing is on.
        if (var == null || !(parse || var.isNumber() || var.isDate())) {
            return FormatResult.NullResult;
        }
        BigDecimal bd;
        try {
            bd = var.toBigDecimal();
        } catch (SyntaxErrorException e) {
            bd = null;
        }
        if (bd == null) {
            return FormatResult.NullResult;
        }
        int numerStart = _fractionIndex;
        // Walks back over the numerator's digit nodes. For "# ?/?" (nodes #, space, ?, /, ?) this
        // gives fractionIndex 3 and numerStart 2, and the whole part is the # before the space.
        while (numerStart > 0 && ((Node) _nodes.get(numerStart - 1)).isNumber()) {
            numerStart--;
        }
        List<Node> intNodes = new ArrayList<Node>();
        for (int i = 0; i < numerStart - 1; i++) {
            if (((Node) _nodes.get(i)).isNumber()) intNodes.add((Node) _nodes.get(i));
        }
        double value = bd.abs().doubleValue();
        // Without a whole part, whole stays 0 and the full value becomes the fraction, so 1.5
        // gives 3/2.
        long whole = intNodes.isEmpty() ? 0 : (long) Math.floor(value);
        double frac = value - whole;
        long num;
        long den;
        if (_sureDenom) {
            den = Long.parseLong(_denomPattern);
            // With "#/16", 0.3 × 16 = 4.8 rounds to 5, giving 5/16.
            num = Math.round(frac * den);
        } else {
            den = 1;
            num = Math.round(frac);
            double best = Math.abs(frac - num);
            // One denominator digit allows up to 9, two allow up to 99. The search stops at an
            // exact fit, and a later denominator must beat the best error by more than 1e-12, so
            // ties keep the smallest denominator. For 0.5, d = 2 gives 1/2 and the loop ends.
            long maxDen = (long) Math.pow(10, _denomPattern.length()) - 1;
            for (long d = 2; d <= maxDen && best > 0; d++) {
                long n = Math.round(frac * d);
                double err = Math.abs(frac - (double) n / d);
                if (err < best - 1e-12) {
                    best = err;
                    num = n;
                    den = d;
                }
            }
        }
        // Rounding can reach a full unit. For 1.97 with "# ?/?", no denominator up to 9 beats 1/1,
        // so whole becomes 2 and the numerator 0.
        if (!intNodes.isEmpty() && num == den) {
            whole++;
            num = 0;
        }
        // A whole number with a whole part prints every node from the literal before the numerator
        // to the end of the denominator as a space, keeping the column width.
        boolean noFraction = num == 0 && !intNodes.isEmpty();
        int denomEnd = _fractionIndex + _denomPattern.length();
        StringBuilder sb = new StringBuilder();
        // The minus sign is written only when something nonzero is printed.
        if (_hasSign && bd.signum() < 0 && (whole > 0 || num > 0)) {
            sb.append('-');
        }
        boolean intDone = false;
        for (int i = 0; i < _nodes.size(); i++) {
            Node node = (Node) _nodes.get(i);
            if (noFraction && i >= numerStart - 1 && i <= denomEnd) {
                sb.append(' ');
            } else if (i < numerStart - 1 && node.isNumber()) {
                // The whole part is written once over all its nodes. A zero whole part with a
                // fraction writes no digits, so 0.5 with "# ?/?" prints only the padded " 1/2".
                if (!intDone) sb.append(fill(whole == 0 && num > 0 ? "" : String.valueOf(whole), intNodes, true));
                intDone = true;
            } else if (i == numerStart) {
                sb.append(fill(String.valueOf(num), _nodes.subList(numerStart, _fractionIndex), true));
            } else if (i == _fractionIndex + 1) {
                // A fixed denominator prints as its pattern text; a searched one is padded on the
                // right over its nodes.
                sb.append(_sureDenom ? _denomPattern : fill(String.valueOf(den), _nodes.subList(i, denomEnd + 1), false));
            } else if ((i < numerStart || i == _fractionIndex || i > denomEnd) && node.getType() != 28) {
                sb.append(node.getText());
            }
        }
        return new FormatResult(sb.toString(), -1);
    }

    /** Writes digits over placeholder nodes: a missing digit is "0" for 0, a space for ?, nothing for #. */
    private static String fill(String digits, List<?> nodes, boolean alignRight) {
        StringBuilder pad = new StringBuilder();
        for (int i = digits.length(); i < nodes.size(); i++) {
            // Right alignment pads over the leading nodes. fill("3", two ? nodes, true) gives "
            // 3".
            int type = ((Node) nodes.get(alignRight ? i - digits.length() : i)).getType();
            if (type == 0) pad.append('0');
            else if (type == 2) pad.append(' ');
        }
        return alignRight ? pad + digits : digits + pad;
    }

    public FormatResult format4Print(Variant obj, boolean parse) {
        return FormatResult.EmptyResult;
    }
}
