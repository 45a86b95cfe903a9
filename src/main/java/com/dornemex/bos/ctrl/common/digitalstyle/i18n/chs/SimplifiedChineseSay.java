package com.dornemex.bos.ctrl.common.digitalstyle.i18n.chs;

import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageSay;
import com.dornemex.bos.ctrl.common.digitalstyle.i18n.IMultiLanguageSayBase;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.kdf.formatter.NumberTranslate;
import com.dornemex.bos.ctrl.kdf.formatter.PRCChineseBigNumberResource;

import kd.bos.dataentity.resource.ResManager;

/**
 * 简体中文大写：数字与货币金额
 */
public class SimplifiedChineseSay implements IMultiLanguageSay, IMultiLanguageSayBase {

    /**
     * This is static, so one translator serves all instances and threads.
     */
    private static final NumberTranslate TRANSLATE = new NumberTranslate(PRCChineseBigNumberResource.getInstance());

    @Override
    public String sayNumber(Variant value) {
        String s = value.toString();
        // Only a leading minus becomes the word; the rest is read unchanged, so "-12.5" is 负
        // followed by the reading of "12.5".
        if (s.startsWith("-")) {
            return ResManager.loadKDString("负", "SimplifiedChineseSay_0", "bos-print-engine") + TRANSLATE.toNumber(s.substring(1));
        }
        return TRANSLATE.toNumber(s);
    }

    @Override
    public String sayCurrency(Variant value, String currencyIsoCode) {
        // The code is matched without regard to case; a null code falls through to the common
        // reader.
        if ("THB".equalsIgnoreCase(currencyIsoCode)) {
            return new SimplifiedChineseTHB().sayCurrency(value, currencyIsoCode, this);
        }
        if ("MYR".equalsIgnoreCase(currencyIsoCode)) {
            return new SimplifiedChineseMYR().sayCurrency(value, currencyIsoCode, this);
        }
        return new SimplifiedChineseCurrencyCommon().sayCurrency(value, currencyIsoCode, this);
    }

    /**
     * Reads an integer such as "1,234" or "05" in capitals (壹仟贰佰叁拾肆, 伍).
     *
     * @throws NumberFormatException when the text is not an unsigned integer
     */
    @Override
    public String sayInteger(String valuePar) {
        // Grouping commas are dropped first. After that only digits pass, so a sign, point or
        // blank throws.
        String digits = valuePar.replace(",", "");
        if (!digits.matches("\\d+")) {
            throw new NumberFormatException(valuePar);
        }
        return TRANSLATE.toNumber(digits);
    }
}
