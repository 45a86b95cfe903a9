/*
 * Spells an amount as an English phrase of the form SAY <code> <integer words> [AND nn/100] ONLY,
 * for any currency without its own class. The value is formatted with thousands grouping and two
 * decimals, then split into integer and decimal strings. The integer string is turned into words
 * by the passed-in sayInteger, and the decimal digits stay as digits over 100.
 */
package com.dornemex.bos.ctrl.common.digitalstyle.i18n.eng;

import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageCurrencySay;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageSayBase;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.Util;
import com.dornemex.bos.ctrl.common.variant.Variant;

/**
 * 
 * 多国货币大写实现 may be default .
 * 
 */ 
class EnglishCurrencyCommon implements IMultiLanguageCurrencySay {
    
    @Override
    public String sayCurrency(Variant value, String currencyIsoCode, IMultiLanguageSayBase baseImpl) {
        StringBuilder sbSaying = new StringBuilder("SAY");
        sbSaying.append(EnglishSay.SPACE);
        // currencyIsoCode must not be null, since toUpperCase is called on it directly.
        sbSaying.append(currencyIsoCode.toUpperCase());
        sbSaying.append(EnglishSay.SPACE);
        // The pattern fixes comma grouping and exactly two decimal places, which the integer
        // wording and the "00" test below rely on.
        String strValue = Util.formatToStringByPattern(value, "#,##0.00");
        String[] intAndDec = Util.pickIntAndDec(strValue);
        for (int i = 0; i < intAndDec.length; i++) {
            
            if (i == 0 && intAndDec[i] != null) {
                try {
                    sbSaying.append(baseImpl.sayInteger(intAndDec[i]));
                } catch (NumberFormatException ex) {
                    // If the integer part cannot be parsed, the whole phrase is dropped and the
                    // raw value text is returned.
                    return value.toString();
                }
            }
            
            if (i == 1 && intAndDec[i] != null) {
                // A zero cents part adds nothing before ONLY; cents 50 add " AND 50/100".
                if (!"00".equals(intAndDec[i])) {
                    sbSaying.append(EnglishSay.SPACE);
                    sbSaying.append(EnglishSay.AND);
                    sbSaying.append(EnglishSay.SPACE);
                    sbSaying.append(intAndDec[1]);
                    sbSaying.append("/100");
                }
            }
        }
        sbSaying.append(EnglishSay.SPACE);
        sbSaying.append("ONLY");
        return sbSaying.toString();
    }
    
    
}
