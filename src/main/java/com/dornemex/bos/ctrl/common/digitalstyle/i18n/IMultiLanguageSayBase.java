package com.dornemex.bos.ctrl.common.digitalstyle.i18n;

/**
 * 基础输出器接口
 * <p>
 *     将数字字符串输出为对应语言的文字表述
 * </p>
 *
 */
@FunctionalInterface
public interface IMultiLanguageSayBase {
    /**
     * 输出整数的文字表述
     * @param valuePar 整数字符串
     * @return 整数的文字表述
     */
    String sayInteger(String valuePar);
}
