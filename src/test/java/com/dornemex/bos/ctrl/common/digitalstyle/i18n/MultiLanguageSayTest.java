/*
 * Checks amounts spoken in words by the English, Simplified Chinese and Traditional Chinese sayers
 * for several currency codes, then a negative decimal, a comma-grouped integer string and a plain
 * decimal in English.
 */
package com.dornemex.bos.ctrl.common.digitalstyle.i18n;

import static org.junit.Assert.assertEquals;

import com.dornemex.bos.ctrl.common.digitalstyle.i18n.chs.SimplifiedChineseSay;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.cht.TraditionalChineseSay;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.eng.EnglishSay;
import com.dornemex.bos.ctrl.common.variant.Variant;

import java.math.BigDecimal;

import org.junit.Test;

public class MultiLanguageSayTest {

    @Test
    public void amountsInWords() {
        // One value, 1234.50, is shared by every currency row, so only the sayer and currency code
        // vary.
        Variant v = new Variant(new BigDecimal("1234.50"));
        Object[][] table = {
            { new EnglishSay(), "usd", "SAY USD ONE THOUSAND TWO HUNDRED AND THIRTY FOUR AND 50/100 ONLY" },
            { new EnglishSay(), "thb", "ONE THOUSAND TWO HUNDRED AND THIRTY FOUR BAHT AND FIFTY SATANG" },
            { new EnglishSay(), "myr", "ONE THOUSAND TWO HUNDRED AND THIRTY FOUR RINGGIT AND FIFTY SEN" },
            { new SimplifiedChineseSay(), "cny", "壹仟贰佰叁拾肆元伍拾分" },
            { new SimplifiedChineseSay(), "thb", "壹仟贰佰叁拾肆泰铢伍拾萨当" },
            { new SimplifiedChineseSay(), "myr", "壹仟贰佰叁拾肆令吉伍拾仙" },
            { new TraditionalChineseSay(), "cny", "壹仟貳佰參拾肆元伍拾分" },
            { new TraditionalChineseSay(), "usd", "壹仟貳佰參拾肆美元伍拾美分" },
            { new TraditionalChineseSay(), "thb", "壹仟貳佰參拾肆泰铢伍拾萨当" },
            { new TraditionalChineseSay(), "myr", "壹仟貳佰參拾肆令吉伍拾仙" },
        };
        for (Object[] row : table) {
            // Currency codes are passed in lower case.
            assertEquals(row[2], ((IMultiLanguageSay) row[0]).sayCurrency(v, (String) row[1]));
        }
        // The minus sign becomes 负 and the trailing zero of the scale is kept, giving 伍零 after the
        // point.
        assertEquals("负壹仟贰佰叁拾肆点伍零", new SimplifiedChineseSay().sayNumber(new Variant(new BigDecimal("-1234.50"))));
        // The grouping commas are accepted in the input string; 100,500,000 reads as one
        // hundred-million and fifty ten-thousands with a 零 between.
        assertEquals("壹億零伍拾萬", new TraditionalChineseSay().sayInteger("100,500,000"));
        assertEquals("ONE THOUSAND TWO HUNDRED AND THIRTY FOUR POINT FIVE", new EnglishSay().sayNumber(new Variant(new BigDecimal("1234.5"))));
    }
}
