/*
 * Converts a money amount into Traditional Chinese words with the 元 and 分 units. Util formats the
 * value with pattern "0.00" and splits it into integer and decimal strings. Nonzero parts are
 * spelled by the supplied IMultiLanguageSayBase and suffixed with their units, and zero yields
 * 零元整.
 */
package com.dornemex.bos.ctrl.common.digitalstyle.i18n.cht;

import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageCurrencySay;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageSayBase;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.Util;
import com.dornemex.bos.ctrl.common.variant.Variant;

import kd.bos.dataentity.resource.ResManager;

/**
 * 繁体中文的基础类型的通用货币输出器
 * <p>
 *     大家有共同特性的，可以全部放到该类中通用
 * </p>
 *
 */
public class TraditionalChineseCurrencyCommon implements IMultiLanguageCurrencySay {
    /**
     * Resource project shared by the four unit-word lookups.
     */
    private static final String BOS_PRINT_ENGINE = "bos-print-engine";
    @Override
    public String sayCurrency(Variant value, String currencyIsoCode, IMultiLanguageSayBase baseImpl) {
        StringBuilder sbSaying = new StringBuilder();
        String strValue = Util.formatToStringByPattern(value, "0.00");
        String[] intAndDec = Util.pickIntAndDec(strValue);
        // For an integer part of "0", "" or null, no 元 is written, so an amount whose decimal part
        // is "07" reads sayInteger("07") then 分.
        if (intAndDec[0] == null || (intAndDec[0].equals("0") || intAndDec[0].equals(""))) {

        } else {
            // Only this integer call is wrapped; its NumberFormatException returns
            // value.toString().
            try {
                sbSaying.append(baseImpl.sayInteger(intAndDec[0]));
            } catch (NumberFormatException e) {
                return value.toString();
            }
            //加入货币名称，例：元
            sbSaying.append(ResManager.loadKDString("元", "TraditionalChineseCurrencyCommon_0", BOS_PRINT_ENGINE));
        }
        if (intAndDec[1] == null || "00".equals(intAndDec[1])) {
            if (intAndDec[0].equals("0") || intAndDec[0].equals("")) {
                sbSaying.append(ResManager.loadKDString("零元整", "TraditionalChineseCurrencyCommon_3", BOS_PRINT_ENGINE));
            } else {
                sbSaying.append(ResManager.loadKDString("整", "TraditionalChineseCurrencyCommon_2", BOS_PRINT_ENGINE));
            }
        } else {
            // Both decimal digits go to sayInteger together, and no separate word for tenths is
            // written.
            sbSaying.append(baseImpl.sayInteger(intAndDec[1]));
            sbSaying.append(ResManager.loadKDString("分", "TraditionalChineseCurrencyCommon_1", BOS_PRINT_ENGINE));
        }
        return sbSaying.toString();
    }
}
