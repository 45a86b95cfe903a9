package com.dornemex.bos.ctrl.common.digitalstyle.i18n;

import com.dornemex.bos.ctrl.common.variant.Variant;

/**
 * Says a number, or an amount of a currency, in words of one language.
 */
public interface IMultiLanguageSay {

    /**
     * The value is said as a plain number in words, with its sign and fraction.
     */
    String sayNumber(Variant value);

    /**
     * @param currencyIsoCode the currency, for example USD; case is not significant
     */
    String sayCurrency(Variant value, String currencyIsoCode);
}
