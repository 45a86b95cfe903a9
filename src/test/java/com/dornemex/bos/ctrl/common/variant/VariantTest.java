/*
 * Exercises Variant arithmetic, comparison and conversion across mixed value kinds: BigDecimal,
 * numeric text, integers, dates, bytes and plain text. Failures surface as SyntaxErrorException,
 * and the code it carries is what the cases check, 2 for a zero divisor and 64 for text that is no
 * number. Date and Chinese-text cases also cover day arithmetic, ordering by pinyin and
 * Util.stringToBoolean.
 */
package com.dornemex.bos.ctrl.common.variant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class VariantTest {

    /** A statistics run: sum of mixed values, the average, the maximum. */
    @Test
    public void sumAverageAndExtremum() throws Exception {
        Variant sum = new Variant(0);
        // The running maximum starts at the most negative double, so the first value compared
        // always replaces it.
        Variant max = new Variant(-1.7976931348623157E308);
        Object[] values = { new BigDecimal("1.5"), "2.25", 3 };
        for (Object v : values) {
            Variant value = new Variant(v);
            // The one-argument add changes sum itself, since its result is not kept: 1.5 + 2.25 +
            // 3 gives 6.75.
            sum.add(value);
            if (max.lessThan(value)) max = value;
        }
        // compareTo is used rather than equals so that a different BigDecimal scale still matches
        // 6.75.
        assertEquals(0, new BigDecimal("6.75").compareTo(sum.toBigDecimal()));
        // divide runs on a new Variant built from sum; 6.75 / 3 prints as 2.25 with sixteen
        // decimals.
        assertEquals("2.2500000000000000", new Variant(sum).divide(new Variant(3)).toString());
        // The maximum is the Variant made from the Integer 3, so getValue gives that Integer back.
        assertEquals(3, max.getValue());
        // Two Integer.MAX_VALUE values add to 4294967294, which no int can hold, so the result
        // comes back as a Long.
        assertEquals(Long.valueOf(4294967294L), new Variant(Integer.MAX_VALUE).add(new Variant(Integer.MAX_VALUE), new Variant()).getValue());
    }

    @Test
    public void divideByZeroIsError2() {
        try {
            new Variant(new BigDecimal("1")).divide(new Variant(0));
            fail();
        } catch (SyntaxErrorException e) {
            assertEquals(2L, e.getErrorCode());
        }
    }

    /** Text that is no number is error 64 in a division and ranks below a number; bytes stay bytes. */
    @Test
    public void textThatIsNoNumberAndBytes() throws Exception {
        for (Variant[] pair : new Variant[][] { { new Variant(1), new Variant("abc") }, { new Variant("abc"), new Variant(2) } }) {
            try {
                pair[0].divide(pair[1]);
                fail();
            } catch (SyntaxErrorException e) {
                assertEquals(64L, e.getErrorCode());
            }
        }
        // Either numeric kind ranks below the text "abc", so compareTo gives -1.
        assertEquals(-1, new Variant(1).compareTo(new Variant("abc")));
        assertEquals(-1, new Variant(new BigDecimal("1")).compareTo(new Variant("abc")));
        assertEquals(3, new Variant(new byte[] { 1, 2, 3 }).toByteArray().length);
    }

    /** Text is not numeric unless it reads as a number. */
    @Test
    public void onlyNumericTextIsNumeric() {
        assertTrue(new Variant("-12.5").isNumeric());
        assertFalse(new Variant("abc").isNumeric());
        // The overload that takes a Variant also rejects non-numeric text.
        assertFalse(new Variant("abc").isNumeric(new Variant()));
    }

    /** A number plus text is joined in operand order. */
    @Test
    public void numberPlusTextKeepsOrder() throws Exception {
        assertEquals("1a", new Variant(1).add(new Variant("a"), new Variant()).toString());
        assertEquals("a1", new Variant("a").add(new Variant(1), new Variant()).toString());
        assertEquals("1.5a", new Variant(new BigDecimal("1.5")).add(new Variant("a"), new Variant()).toString());
    }

    @Test
    public void datesAndText() throws Exception {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2007, Calendar.OCTOBER, 31);
        // Adding 1 to a date moves it by one day: 31 October plus 1 rolls over into 1 November.
        Date next = (Date) new Variant(c.getTime()).add(new Variant(1), new Variant()).getValue();
        c.setTime(next);
        assertEquals(Calendar.NOVEMBER, c.get(Calendar.MONTH));
        assertEquals(1, c.get(Calendar.DAY_OF_MONTH));
        // A Calendar read from ISO date text converts to text as a day number, not as a date
        // string.
        assertEquals("39386", new Variant(new Variant("2007-10-31").toCalendar()).toString());
        // Chinese text orders by pinyin: li before zhang
        assertTrue(new Variant("张").compareTo(new Variant("李")) > 0);
        // stringToBoolean accepts the Chinese word for yes; text it does not recognise, such as
        // "maybe", fails with error 64.
        assertTrue(Util.stringToBoolean("是"));
        try {
            Util.stringToBoolean("maybe");
            fail();
        } catch (SyntaxErrorException e) {
            assertEquals(64L, e.getErrorCode());
        }
    }
}
