package com.dornemex.bos.ctrl.common.digitalstyle.i18n;

import com.dornemex.bos.ctrl.common.variant.Variant;

/**
 * 货币输出器，用来生成货币金额的文字形式
 * <p>
 *     主要根据具体的不同币种形式来自行对方法进行实现
 * </p>
 *
 */
@FunctionalInterface
public interface IMultiLanguageCurrencySay {
    /**
     * 输出货币
     * @param valuePar              货币金额
     * @param currencyIsoCode       币种，表示的是币别单位，具体由实现类来自行维护内部的多语言表示形式
     * @param baseImpl              用来输出普通的整数部分
     * @return 货币金额的文字表述
     */
    String sayCurrency(Variant valuePar, String currencyIsoCode, IMultiLanguageSayBase baseImpl);
}
