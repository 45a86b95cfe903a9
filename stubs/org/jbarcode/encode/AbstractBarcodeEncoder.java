// Stands in for the org.jbarcode library (not served by Maven): what the encoders share.
package org.jbarcode.encode;

import com.google.zxing.oned.OneDimensionalCodeWriter;

public abstract class AbstractBarcodeEncoder implements BarcodeEncoder {

    /** The 43 characters of Code 39 and Code 93, in check-value order. */
    protected static final String BASIC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";

    /** Modules (true = black) from zxing's writer; its refusals become InvalidAtributeException. */
    protected static boolean[] modules(OneDimensionalCodeWriter writer, String code) throws InvalidAtributeException {
        try {
            return writer.encode(code);
        } catch (IllegalArgumentException e) {
            throw new InvalidAtributeException(e.getMessage());
        }
    }

    protected static BarSet[] barSets(boolean[] bits) {
        return new BarSet[] { new BarSet(bits) };
    }

    protected static BarSet[] barSets(CharSequence pattern) {
        return new BarSet[] { new BarSet(pattern.toString()) };
    }

    /** Every character of code must be in chars. */
    protected static String check(String code, String chars) throws InvalidAtributeException {
        for (int i = 0; i < code.length(); i++) {
            if (chars.indexOf(code.charAt(i)) < 0) {
                throw new InvalidAtributeException("Illegal character '" + code.charAt(i) + "' in " + code);
            }
        }
        return code;
    }

    protected static String digits(String code) throws InvalidAtributeException {
        return check(code, "0123456789");
    }

    /** EAN/UPC/2 of 5 check digit: weights 3 and 1 from the rightmost digit. */
    protected static String mod10(String code) throws InvalidAtributeException {
        int sum = 0;
        for (int i = digits(code).length() - 1, w = 3; i >= 0; i--, w = 4 - w) {
            sum += (code.charAt(i) - '0') * w;
        }
        return String.valueOf((10 - sum % 10) % 10);
    }
}
