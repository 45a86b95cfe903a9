/*
 * Spells a dollar amount in Traditional Chinese words with 美元 and 美分. Formatting with pattern
 * "0.00" and Util's split give integer and decimal strings, which the caller's
 * IMultiLanguageSayBase spells when nonzero. Each is followed by its unit, zero becomes 零美元整, and
 * whole amounts end in 整.
 */
package com.dornemex.bos.ctrl.common.digitalstyle.i18n.cht;

import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageCurrencySay;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageSayBase;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.Util;
import com.dornemex.bos.ctrl.common.variant.Variant;

import kd.bos.dataentity.resource.ResManager;

public class TraditionalChineseUSD implements IMultiLanguageCurrencySay {
    private static final String BOS_PRINT_ENGINE = "bos-print-engine";
    @Override
    public String sayCurrency(Variant value, String currencyIsoCode, IMultiLanguageSayBase baseImpl) {
        StringBuilder sbSaying = new StringBuilder();
        String strValue = Util.formatToStringByPattern(value, "0.00");
        String[] intAndDec = Util.pickIntAndDec(strValue);
        // Sums under one dollar are spoken in cents alone, so a "0" integer with "99" decimals
        // gives sayInteger("99") then 美分.
        if (intAndDec[0] == null || (intAndDec[0].equals("0") || intAndDec[0].equals(""))) {

        } else {
            // A NumberFormatException from spelling the dollars returns value.toString() in place
            // of words.
            try {
                sbSaying.append(baseImpl.sayInteger(intAndDec[0]));
            } catch (NumberFormatException e) {
                return value.toString();
            }
            //加入货币名称，例：美元
            sbSaying.append(ResManager.loadKDString("美元", "TraditionalChineseUSD_0", BOS_PRINT_ENGINE));
        }
        if (intAndDec[1] == null || "00".equals(intAndDec[1])) {
            if (intAndDec[0].equals("0") || intAndDec[0].equals("")) {
                sbSaying.append(ResManager.loadKDString("零美元整", "TraditionalChineseUSD_3", BOS_PRINT_ENGINE));
            } else {
                sbSaying.append(ResManager.loadKDString("整", "TraditionalChineseUSD_2", BOS_PRINT_ENGINE));
            }
        } else {
            // The two cent digits are spelled as a single number.
            sbSaying.append(baseImpl.sayInteger(intAndDec[1]));
            sbSaying.append(ResManager.loadKDString("美分", "TraditionalChineseUSD_1", BOS_PRINT_ENGINE));
        }
        return sbSaying.toString();
    }
}
