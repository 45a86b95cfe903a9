/*
 * Provides the lower-case numeral set as a single shared instance from getInstance, laid out in
 * the digit and unit order NumberTranslate indexes into.
 */
package com.dornemex.bos.ctrl.kdf.formatter;

/**
 * Lower-case Chinese numerals: 〇一二…九, 十百千万亿, 点.
 */
public class PRCChineseNumberResource extends NumberResource {

	private static final PRCChineseNumberResource INSTANCE = new PRCChineseNumberResource();

	private PRCChineseNumberResource() {
		super("〇一二三四五六七八九", "十百千万亿点");
	}

	public static PRCChineseNumberResource getInstance() {
		return INSTANCE;
	}
}
