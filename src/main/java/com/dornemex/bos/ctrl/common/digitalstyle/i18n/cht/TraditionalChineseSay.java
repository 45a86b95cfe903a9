package com.dornemex.bos.ctrl.common.digitalstyle.i18n.cht;

import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageSay;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageSayBase;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.kdf.formatter.NumberResource;
import com.dornemex.bos.ctrl.kdf.formatter.NumberTranslate;

import kd.bos.dataentity.resource.ResManager;

/**
 * 繁體中文大寫：數字與貨幣金額
 */
public class TraditionalChineseSay implements IMultiLanguageSay, IMultiLanguageSayBase {

    /**
     * The first string holds ten digit characters for 0 to 9 in order; the second holds the unit
     * characters and the point.
     */
    private static final NumberTranslate TRANSLATE = new NumberTranslate(new NumberResource("零壹貳參肆伍陸柒捌玖", "拾佰仟萬億點"));

    @Override
    public String sayNumber(Variant value) {
        String s = value.toString();
        if (s.startsWith("-")) {
            // Only a leading minus becomes the word; the rest goes to the translator unchanged.
            return ResManager.loadKDString("負", "TraditionalChineseSay_0", "bos-print-engine") + TRANSLATE.toNumber(s.substring(1));
        }
        return TRANSLATE.toNumber(s);
    }

    @Override
    public String sayCurrency(Variant value, String currencyIsoCode) {
        // The code is matched without regard to case; a null code reaches the common reader. USD
        // has its own wording only here.
        if ("THB".equalsIgnoreCase(currencyIsoCode)) {
            return new TraditionalChineseTHB().sayCurrency(value, currencyIsoCode, this);
        }
        if ("MYR".equalsIgnoreCase(currencyIsoCode)) {
            return new TraditionalChineseMYR().sayCurrency(value, currencyIsoCode, this);
        }
        if ("USD".equalsIgnoreCase(currencyIsoCode)) {
            return new TraditionalChineseUSD().sayCurrency(value, currencyIsoCode, this);
        }
        return new TraditionalChineseCurrencyCommon().sayCurrency(value, currencyIsoCode, this);
    }

    /**
     * Reads an integer such as "1,234" or "05" in capitals (壹仟貳佰參拾肆, 伍).
     *
     * @throws NumberFormatException when the text is not an unsigned integer
     */
    @Override
    public String sayInteger(String valuePar) {
        // Commas are removed so grouped text is accepted; anything but digits then throws.
        String digits = valuePar.replace(",", "");
        if (!digits.matches("\\d+")) {
            throw new NumberFormatException(valuePar);
        }
        return TRANSLATE.toNumber(digits);
    }
}
