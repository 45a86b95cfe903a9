/*
 * Tests number-format codes end to end: each case parses a code with Formats.getFormat, formats a
 * Variant and compares the text. It covers grouping, percent, scientific, fractions, dates,
 * Chinese and English number words, sections with colours and conditions, and fallback for
 * malformed codes.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.Color;
import java.math.BigDecimal;

import org.junit.Test;

public class FormatsTest {

    /**
     * Wraps the raw value in a Variant and returns the formatted result as a String.
     */
    private static String fmt(String code, Object value) {
        return Formats.getFormat(code).format(new Variant(value)).toString();
    }

    @Test
    public void formatsWithCodes() {
        // Each row holds the format code, the input value and the expected text.
        Object[][] table = {
            { "#,##0.00", new BigDecimal("1234567.891"), "1,234,567.89" },
            { "0.0%", 0.1234, "12.3%" },
            { "0.00e+00", 12345, "1.23E+04" },
            { "# ?/?", 1.5, "1 1/2" },
            { "yyyy-mm-dd", "2024-03-05", "2024-03-05" },
            { "[DBNum2]0", 1234, "壹仟贰佰叁拾肆" },
            { "[Rmb]0.00", 1234.56, "壹仟贰佰叁拾肆元伍角陆分" },
            { "[ENG-USD]#,##0.00", 1234.5, "SAY USD ONE THOUSAND TWO HUNDRED AND THIRTY FOUR AND 50/100 ONLY" },
            { "0;[Red]-0;\"zero\";@", -5, "-5" },
            { "0;[Red]-0;\"zero\";@", 0, "zero" },
            { "0;[Red]-0;\"zero\";@", "abc", "abc" },
            { "0;[Red]-0;\"zero\";@", "12", "12" },
            { "[DBNum8]0.00", 1234.56, "壹贰叁肆.伍陆" },
            { "^0", 100, "100" },
            { "^0.00", 1.5, "1.5" },
        };
        for (Object[] row : table) {
            // The code doubles as the assertion message, so a failure names the row's code.
            assertEquals((String) row[0], row[2], fmt((String) row[0], row[1]));
        }
        StyleAttributes sa = Styles.getEmptySA();
        // A negative value selects the second section, whose [Red] tag should set the font colour
        // on the style set.
        Formats.getFormat("0;[Red]-0;\"zero\";@").formatStyle(new Variant(-5), sa);
        assertEquals(Color.RED, sa.getFontColor());
    }

    /** A code that does not parse falls back to the general format (or, asked so, the error one). */
    @Test
    public void malformedCode() {
        // An unclosed quote makes the code unparsable, so the shared default format instance is
        // returned.
        assertSame(Formats.DEFAULT_FORMAT, Formats.getFormat("0.00\"abc"));
        assertEquals("1.5", fmt("0.00\"abc", new BigDecimal("1.50")));
        // Five sections cannot parse; with false as the second argument the parser returns the
        // error format.
        assertSame(Formats.ERROR_FORMAT, new FormatParser().parse("0;0;0;0;0", false));
    }

    /** Grouping commas do not hide the number from the words; negative exponents read E-03. */
    @Test
    public void groupedWordsAndNegativeExponent() {
        assertEquals("ONE THOUSAND TWO HUNDRED AND THIRTY FOUR", fmt("[ENG]#,##0", 1234));
        assertEquals("1.23E-03", fmt("0.00e+00", new BigDecimal("0.00123")));
    }

    /** A [DBNum1] date says 十月; the numbers formatted after it keep saying 一十五. */
    @Test
    public void dbNum1DateLeavesTheNumberHabitAsItWas() {
        assertEquals("一十五", fmt("[DBNum1]0", 15));
        assertEquals("二〇〇七年十月一日", fmt("[DBNum1]yyyy年m月d日", "2007-10-01"));
        // The same check is repeated after the date case, so any state the date formatting leaves
        // behind would show here.
        assertEquals("一十五", fmt("[DBNum1]0", 15));
    }

    @Test
    public void sectionsConditionsAndParts() {
        assertEquals("big", fmt("[>100]\"big\";[<-100]\"small\";0", 500));
        assertEquals("5", fmt("[>100]\"big\";[<-100]\"small\";0", 5));
        // With no integer part, 1.25 prints as the improper fraction 5/4.
        assertEquals("5/4", fmt("?/?", 1.25));
        // A fixed denominator rounds the numerator: 0.3 times 16 is 4.8, giving 5/16.
        assertEquals("5/16", fmt("#/16", 0.3));
        // An integer input still pads the fraction: "3", one literal space, then three blanks in
        // place of "?/?".
        assertEquals("3    ", fmt("# ?/?", 3));
        assertEquals("2:07 PM", fmt("h:mm AM/PM", "2024-03-05 14:07"));
        assertEquals("二〇〇七年十月一日 星期一", fmt("[DBNum1]yyyy年m月d日 aaaa", "2007-10-01"));
        assertEquals("1.5", fmt("G/通用格式", new BigDecimal("1.500")));
        assertEquals("abc", fmt("0.00", "abc"));
    }
}
