/*
 * A single query tells whether an object's divided characters use the currency column layout.
 */
package com.dornemex.bos.ctrl.kdf.util.render.r1print;

/**
 * 支持金额栏(小数部分固定两格)的分字对象
 */
public interface ICurrencySupport {

    boolean isCurrencyColumnSupport();
}
