package com.dornemex.bos.ctrl.kdf.formatter;

/**
 * The characters NumberTranslate writes numbers with: the ten digits (0 to 9) and the units ten,
 * hundred, thousand, ten thousand, hundred million and the decimal point, in that order.
 */
public class NumberResource {

	/**
	 * Both strings are indexed by position, in the order the class comment gives.
	 */
	final String digits;
	final String units;

	public NumberResource(String digits, String units) {
		this.digits = digits;
		this.units = units;
	}
}
