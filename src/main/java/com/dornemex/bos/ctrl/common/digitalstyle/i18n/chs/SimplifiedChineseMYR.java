/*
 * Spells a money amount in Simplified Chinese with 令吉 for the integer part and 仙 for the decimal
 * part. The value is formatted with pattern "0.00" and split into integer and decimal strings.
 * Each nonzero part goes through the supplied IMultiLanguageSayBase and gets its unit word, and
 * zero becomes 零令吉整.
 */
package com.dornemex.bos.ctrl.common.digitalstyle.i18n.chs;

import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageCurrencySay;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageSayBase;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.Util;
import com.dornemex.bos.ctrl.common.variant.Variant;

import kd.bos.dataentity.resource.ResManager;

public class SimplifiedChineseMYR implements IMultiLanguageCurrencySay {
    /**
     * Resource project used for each unit-word lookup.
     */
    private static final String BOS_PRINT_ENGINE = "bos-print-engine";
    @Override
    public String sayCurrency(Variant value, String currencyIsoCode, IMultiLanguageSayBase baseImpl) {
        StringBuilder sbSaying = new StringBuilder();
        String strValue = Util.formatToStringByPattern(value, "0.00");
        String[] intAndDec = Util.pickIntAndDec(strValue);
        // A zero or empty integer part is skipped, so an amount with decimal part "50" and integer
        // "0" reads sayInteger("50") then 仙.
        if (intAndDec[0] == null || (intAndDec[0].equals("0") || intAndDec[0].equals(""))) {

        } else {
            // If spelling the integer part throws NumberFormatException, value.toString() is
            // returned instead.
            try {
                sbSaying.append(baseImpl.sayInteger(intAndDec[0]));
            } catch (NumberFormatException e) {
                return value.toString();
            }
            //加入货币名称，例：令吉
            sbSaying.append(ResManager.loadKDString("令吉", "SimplifiedChineseMYR_0", BOS_PRINT_ENGINE));
        }
        // 8.00 reads sayInteger("8") then 令吉整.
        if (intAndDec[1] == null || "00".equals(intAndDec[1])) {
            if (intAndDec[0].equals("0") || intAndDec[0].equals("")) {
                sbSaying.append(ResManager.loadKDString("零令吉整", "SimplifiedChineseMYR_3", BOS_PRINT_ENGINE));
            } else {
                sbSaying.append(ResManager.loadKDString("整", "SimplifiedChineseMYR_2", BOS_PRINT_ENGINE));
            }
        } else {
            sbSaying.append(baseImpl.sayInteger(intAndDec[1]));
            sbSaying.append(ResManager.loadKDString("仙", "SimplifiedChineseMYR_1", BOS_PRINT_ENGINE));
        }
        return sbSaying.toString();
    }
}
