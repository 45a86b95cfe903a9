/*
 * Spells an amount in ringgit and sen. The value is formatted with grouping and two decimals and
 * split into integer and decimal strings, and the passed-in sayInteger words both parts. The
 * result looks like TWELVE RINGGIT AND FIFTY SEN, or TWELVE RINGGIT ONLY when the sen part is 00.
 */
package com.dornemex.bos.ctrl.common.digitalstyle.i18n.eng;

import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageCurrencySay;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageSayBase;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.Util;
import com.dornemex.bos.ctrl.common.variant.Variant;

/**
 * 多国货币大写马币实现
 * 
 *
 */
public class EnglishMYR implements IMultiLanguageCurrencySay{

    @Override
    public String sayCurrency(Variant value, String currencyIsoCode, IMultiLanguageSayBase baseImpl) {
        StringBuilder sbSaying = new StringBuilder();

        String strValue = Util.formatToStringByPattern(value, "#,##0.00");
        String[] intAndDec = Util.pickIntAndDec(strValue);
        // 整数处理
        if (intAndDec[0] != null) {
            try {
                sbSaying.append(baseImpl.sayInteger(intAndDec[0]));
            } catch (NumberFormatException ex) {
                // A NumberFormatException from the integer part returns the raw value text. The
                // same exception from the sen call below is not caught here and reaches the
                // caller.
                return value.toString();
            }
            sbSaying.append(EnglishSay.SPACE);
            sbSaying.append("RINGGIT");
        }

        // 小数部分特殊处理
        if (intAndDec[1] != null && !"00".equals(intAndDec[1])) {
            sbSaying.append(EnglishSay.SPACE);
            sbSaying.append(EnglishSay.AND);
            sbSaying.append(EnglishSay.SPACE);

            sbSaying.append(baseImpl.sayInteger(intAndDec[1]));

            sbSaying.append(EnglishSay.SPACE);
            sbSaying.append("SEN");
        } else {
            sbSaying.append(EnglishSay.SPACE);
            sbSaying.append("ONLY");
        }
        return sbSaying.toString();
    }

}
