/*
 * Holds one shared set of upper-case numerals, which callers get from getInstance and pass to
 * NumberTranslate in the digit and unit order it indexes.
 */
package com.dornemex.bos.ctrl.kdf.formatter;

/**
 * Upper-case (financial) Chinese numerals: 零壹贰…玖, 拾佰仟万亿, 点.
 */
public class PRCChineseBigNumberResource extends NumberResource {

	private static final PRCChineseBigNumberResource INSTANCE = new PRCChineseBigNumberResource();

	private PRCChineseBigNumberResource() {
		super("零壹贰叁肆伍陆柒捌玖", "拾佰仟万亿点");
	}

	public static PRCChineseBigNumberResource getInstance() {
		return INSTANCE;
	}
}
