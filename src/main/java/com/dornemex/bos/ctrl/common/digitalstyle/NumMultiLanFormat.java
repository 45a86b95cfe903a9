/*
 * Formats a decimal Variant as words in English, simplified or traditional Chinese, choosing an
 * IMultiLanguageSay strategy by the upper-cased language code. The code map is built lazily under
 * the class lock on first use and then shared. formatNumber and formatCurrency both fall back to
 * value.toString() for any code missing from the map.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageSay;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.chs.SimplifiedChineseSay;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.cht.TraditionalChineseSay;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.eng.EnglishSay;
import com.dornemex.bos.ctrl.common.variant.Variant;

import java.util.HashMap;
import java.util.Map;

class NumMultiLanFormat{
    private static Map LAN_STRATEGY = null;
    /**
     * 新增加语言处理一定要实现IMultiLanguageSay接口并添加到这里
     */
    private synchronized static Map getStrategy() {
        // Being synchronized, this builds a single map even if the first calls come from several
        // threads. The keys match the upper-cased codes in LanguageCondition's multiLangSet.
        if (LAN_STRATEGY == null) {
            LAN_STRATEGY = new HashMap(3);
            LAN_STRATEGY.put("ENG", new EnglishSay());
            LAN_STRATEGY.put("CHS", new SimplifiedChineseSay());
            LAN_STRATEGY.put("CHT", new TraditionalChineseSay());
        }
        return LAN_STRATEGY;
    }

    public String formatNumber(Variant value, String lan) {
        IMultiLanguageSay strategy = (IMultiLanguageSay) getStrategy().get(
                lan.toUpperCase());
        if (strategy != null) {
            return strategy.sayNumber(value);
        }
        return value.toString();
    }

    public String formatCurrency(Variant value, String lan,
            String currencyIsoCode) {
        IMultiLanguageSay strategy = (IMultiLanguageSay) getStrategy().get(
                lan.toUpperCase());
        if (strategy != null) {
            return strategy.sayCurrency(value, currencyIsoCode);
        }
        return value.toString();
    }
}
