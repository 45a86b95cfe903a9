/*
 * Holds the settings loaded for one currency code: its symbol, the prefix for uppercase amounts,
 * and the function that writes an amount in uppercase.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.common.currency;

import com.dornemex.bos.ctrl.common.currency.ICurrencyUpperFunction;

/**
 * 币种对应的格式对象。
 */
public class CurrencyFormatInfo {

	/** 币种代码 */
	private String _code;
	/** 币种符号 */
	private String _symbol;
	/** 大写前缀 */
	private String _upperPrefix;
	/** 大写格式化函数 */
	private ICurrencyUpperFunction _upperFunction;

	/**
	 * Setters are package-private, so only code in this package can fill an instance.
	 * CurrencyFormatManager's parser is the code that does so; other callers only read.
	 */
	void setCurrencyCode(String code) {
		_code = code;
	}

	public String getCurrencyCode() {
		return _code;
	}

	void setSymbol(String symbol) {
		_symbol = symbol;
	}

	public String getSymbol() {
		return _symbol;
	}

	void setUpperPrefix(String prefix) {
		_upperPrefix = prefix;
	}

	public String getUpperPrefix() {
		return _upperPrefix;
	}

	void setUpperFunction(ICurrencyUpperFunction func) {
		_upperFunction = func;
	}

	public ICurrencyUpperFunction getUpperFunction() {
		return _upperFunction;
	}

}
