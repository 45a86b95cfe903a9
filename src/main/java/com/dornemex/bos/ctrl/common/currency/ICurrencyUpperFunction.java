package com.dornemex.bos.ctrl.common.currency;

import com.dornemex.bos.ctrl.common.variant.Variant;

import java.util.Locale;

/**
 * Writes an amount in capital (words) form for a currency.
 */
public interface ICurrencyUpperFunction {
	String format(Locale locale, Variant value, boolean isAddPrefix);
}
