package com.dornemex.bos.ctrl.common.digitalstyle.i18n;

import com.dornemex.bos.ctrl.common.digitalstyle.Formats;
import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Helpers of the number-in-words classes. Numbers are written with "," grouping and a "." point
 * whatever the locale.
 */
public final class Util {

    private Util() {
    }

    /**
     * Formats with a java.text.DecimalFormat pattern, rounding half up; a value that does not
     * read as a number is returned as its text.
     */
    public static String formatToStringByPattern(Variant value, String pattern) {
        BigDecimal bd;
        try {
            // A value that cannot be read as a number may either throw or give null; both fall
            // back to the text.
            bd = value.toBigDecimal();
        } catch (SyntaxErrorException e) {
            bd = null;
        }
        if (bd == null) {
            return value.toString();
        }
        // US symbols keep "," and "." whatever the default locale. DecimalFormat is not
        // thread-safe, so each call makes its own.
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat rounds half-even by default; half up makes 2.5 with pattern "0" print 3,
        // not 2.
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(bd);
    }

    /**
     * Formats with a print format code (see Formats), text that reads as a number included.
     */
    public static String formatToString(Variant value, String pattern) {
        return Formats.getFormat(pattern).format(value).toString();
    }

    /**
     * Splits "1,234.50" into {"1,234", "50"}; a missing or empty part is null.
     */
    public static String[] pickIntAndDec(String s) {
        int i = s.indexOf('.');
        // Only the first point splits the text: ".5" gives {null, "5"} and "12." gives {"12",
        // null}.
        String in = i < 0 ? s : s.substring(0, i);
        String dec = i < 0 ? null : s.substring(i + 1);
        return new String[] { in.length() == 0 ? null : in, dec == null || dec.length() == 0 ? null : dec };
    }

    /**
     * Splits an integer at its grouping commas: "1,234" gives {"1", "234"}.
     */
    public static String[] splitInt(String s) {
        // Trailing empty parts are dropped by split; "" gives {""}.
        return s.split(",");
    }

    /**
     * The digit n places from the right of s (n = 1 is the last), 0 when s is shorter.
     *
     * @throws NumberFormatException when that character is not a digit
     */
    public static int rightString(String s, int n) {
        // Places past the left end read as 0, so rightString("34", 3) is 0, while
        // rightString("1234", 2) is 3.
        if (s.length() < n) {
            return 0;
        }
        return Integer.parseInt(s.substring(s.length() - n, s.length() - n + 1));
    }
}
