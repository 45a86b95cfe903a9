/*
 * Turns numbers into upper-case English words and routes currency phrases to per-currency classes,
 * passing itself as the word source. sayInteger does the core work on a grouped integer string: it
 * reads three-digit groups from the left and adds a scale word per group. sayNumber words the
 * integer part through sayInteger, then reads the decimals digit by digit.
 */
package com.dornemex.bos.ctrl.common.digitalstyle.i18n.eng;

import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageSay;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageSayBase;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.Util;
import com.dornemex.bos.ctrl.common.variant.Variant;

/**
 * 
 * 英文大写
 */
public class EnglishSay implements IMultiLanguageSay, IMultiLanguageSayBase {
    
    /**
     * Words for 0 to 19, indexed by value.
     */
    private static final String[] BASES = new String[] {
             "ZERO", "ONE", "TWO", "THREE", "FOUR", "FIVE",
             "SIX", "SEVEN", "EIGHT", "NINE", "TEN", "ELEVEN",
             "TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN",
             "SIXTEEN", "SEVENTEEN", "EIGHTEEN", "NINETEEN"
    };
    
    /**
     * Indexed by tens digit; entries 0 and 1 stay null because values below 20 come from BASES.
     */
    private static final String[] TENS = new String[] {
             null, null, "TWENTY", "THIRTY", "FORTY", 
             "FIFTY", "SIXTY", "SEVENTY", "EIGHTY", "NINETY"
    };
    
    /**
     * Scale word by group position from the right; the last group has none.
     */
    private static final String[] UNITS = new String[] {
             null, "THOUSAND", "MILLION", "BILLION",
             "TRILLION", "ZILLION"
    };

    private static final String HUNDRED = "HUNDRED";
    
    /**
     * Package-private so the currency classes build phrases with the same separator and AND word.
     */
    static final char SPACE = ' ';
    static final String AND = "AND";
    
    @Override
    public String sayNumber(Variant value) {
        StringBuilder sbSaying = new StringBuilder();
        String[] intAndDec = Util.pickIntAndDec(value.toString());
        if (intAndDec[0] != null) {
            String strInteger = Util.formatToString(new Variant(intAndDec[0]), "#,##0"); //$NON-NLS-1$ $NON-NLS-2$
            try {
                sbSaying.append(sayInteger(strInteger));
            } catch(NumberFormatException ex) {
                return value.toString();
            }
        } else {
            // With no integer part the number reads ZERO, and decimals may still follow.
            sbSaying.append(BASES[0]);
        }
        
        if (intAndDec[1] != null) {
            sbSaying.append(SPACE);
            sbSaying.append("POINT");
            // Decimals are read one digit at a time, so "05" adds POINT ZERO FIVE. Any non-digit
            // returns the raw value text.
            for (int i = 0; i < intAndDec[1].length(); i++) {
                sbSaying.append(SPACE);
                try {
                    sbSaying.append(BASES[Integer.parseInt(String.valueOf(intAndDec[1].charAt(i)))]);
                } catch (NumberFormatException ex) {
                   return value.toString(); 
                }                
            }
        }
        return sbSaying.toString();
    }

    @Override
    public String sayCurrency(Variant value, String currencyIsoCode) {
        // The code match ignores case, and any code other than THB or MYR gets the general SAY ...
        // ONLY form.
        if ("THB".equalsIgnoreCase(currencyIsoCode)) {
            return new EnglishTHB().sayCurrency(value, currencyIsoCode, this);
        }
        if ("MYR".equalsIgnoreCase(currencyIsoCode)) {
            return new EnglishMYR().sayCurrency(value, currencyIsoCode, this);
        }
        return new EnglishCurrencyCommon().sayCurrency(value, currencyIsoCode, this);
    }

        
    @Override
    public String sayInteger(String strInteger) {
        // Only the exact string "0" becomes ZERO here; other all-zero input has every group
        // skipped below.
        if ("0".equals(strInteger)) {
            return BASES[0];
        }
        
        StringBuilder sbSaying = new StringBuilder();
        String[] ints = Util.splitInt(strInteger);
        
        // 三位一组
        int segLen = ints.length;
        for (int i = 0; i < segLen; i++) {
            // The three values are used as the group's hundreds, tens and ones digits.
            int hundredBit = Util.rightString(ints[i], 3);
            int tenBit = Util.rightString(ints[i], 2);
            int oneBit = Util.rightString(ints[i], 1);
            
            // All-zero groups add no words and no scale word, so 1,000,000 reads ONE MILLION.
            if (((hundredBit + tenBit + oneBit) == 0)) {
                continue;
            }
            
            if (i > 0) {
                sbSaying.append(SPACE);
            } 
            
            if (hundredBit > 0) {
                sbSaying.append(BASES[hundredBit]);
                sbSaying.append(SPACE);
                sbSaying.append(HUNDRED);
            }
                        
            int lessHundred = tenBit * 10 + oneBit;
            if (lessHundred > 0) {
                // AND follows HUNDRED when a remainder exists (ONE HUNDRED AND FIVE). A group
                // without hundreds gets AND only if it is the last of several, so the groups 1 and
                // 005 read ONE THOUSAND AND FIVE.
                if (hundredBit > 0) {
                    sbSaying.append(SPACE);
                    sbSaying.append(AND);
                    sbSaying.append(SPACE);
                } else if (i == segLen - 1 && segLen > 1) {
                    sbSaying.append(AND);
                    sbSaying.append(SPACE);
                }
                
                // Below 20 the two digits form one BASES word (13 gives THIRTEEN); otherwise the
                // tens word is followed by any ones word (45 gives FORTY FIVE).
                if (tenBit < 2) {
                    sbSaying.append(BASES[lessHundred]);
                } else {
                    sbSaying.append(TENS[tenBit]);
                    if (oneBit > 0) {
                        sbSaying.append(SPACE);
                        sbSaying.append(BASES[oneBit]);
                    }
                }
            }
            
            String unit = null;
            // With 3 groups the first gets MILLION, the second THOUSAND and the last none; past
            // six groups a fixed fallback word is used.
            int idxUnit = segLen - 1 - i;
            if (idxUnit >= UNITS.length) {
                unit = "Impossiblellion";
            } else {
                unit = UNITS[idxUnit];
            }
            if (unit != null) {
                sbSaying.append(SPACE);
                sbSaying.append(unit);
            }
        }        
        return sbSaying.toString();
    }

}
