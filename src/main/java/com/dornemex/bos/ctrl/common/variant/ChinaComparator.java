package com.dornemex.bos.ctrl.common.variant;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders strings the Chinese way (by pinyin for Han characters), as string Variants compare.
 */
public final class ChinaComparator implements Comparator<String>
{
	/**
	 * One shared instance holds a collator that is made once.
	 */
	private static final ChinaComparator INSTANCE = new ChinaComparator();
	private final Collator _collator = Collator.getInstance(Locale.CHINA);

	private ChinaComparator() {
	}

	public static ChinaComparator getInstance() {
		return INSTANCE;
	}

	public int compare(String s1, String s2) {
		// Null arguments throw. Strings the collator finds equal compare as 0 even when their text
		// differs.
		return this._collator.compare(s1, s2);
	}
}
