/*
 * NumberTranslate spells the digit runs in text as Chinese numerals with place units taken from a
 * resource, leaving the other characters as they are. A comma inside a well-formed group stays
 * part of the number, while commas between single digits are kept as separators. The cases cover
 * zeros inside numbers, the lang-habit switch, digit-by-digit reading with toDirect and the
 * formal-character resource.
 */
package com.dornemex.bos.ctrl.kdf.formatter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberTranslateTest {

    @Test
    public void readsWithUnitsAndZeros() {
        NumberTranslate lower = new NumberTranslate(PRCChineseNumberResource.getInstance());
        assertEquals("一亿〇一", lower.toNumber("100000001"));
        assertEquals("一百万〇一", lower.toNumber("1000001"));
        assertEquals("一万亿", lower.toNumber("1000000000000"));
        assertEquals("共一千二百三十四点〇五元", lower.toNumber("共1,234.05元"));
        assertEquals("第一,二,三行", lower.toNumber("第1,2,3行"));
        assertEquals("一十五", lower.toNumber("15"));
        // With the habit on, the leading one before ten is dropped, so 15 becomes 十五 instead of
        // 一十五.
        lower.setLangHabit(true);
        assertEquals("十五", lower.toNumber("15"));
        assertEquals("二〇〇七.一〇", lower.toDirect("2007.10"));
        NumberTranslate upper = new NumberTranslate(PRCChineseBigNumberResource.getInstance());
        assertEquals("零", upper.toNumber("0"));
        assertEquals("壹仟零壹拾", upper.toNumber("1010"));
    }
}
