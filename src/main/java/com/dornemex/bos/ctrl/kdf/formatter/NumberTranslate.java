package com.dornemex.bos.ctrl.kdf.formatter;

/**
 * Writes the numbers inside a text with Chinese numerals; every other character is kept.
 * toNumber reads each number with units (1234.5 gives 一千二百三十四点五); toDirect maps digit by
 * digit (2007 gives 二〇〇七). With the language habit on, a leading 一十 is read as 十 (十五).
 */
public class NumberTranslate {

	private final NumberResource res;
	private boolean langHabit;

	public NumberTranslate(NumberResource res) {
		this.res = res;
	}

	public void setLangHabit(boolean langHabit) {
		this.langHabit = langHabit;
	}

	/**
	 * Each ASCII digit maps to one character; points, commas and every other character are copied
	 * as they are.
	 */
	public String toDirect(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append(c >= '0' && c <= '9' ? res.digits.charAt(c - '0') : c);
		}
		return sb.toString();
	}

	/**
	 * Each run of digits (grouping commas inside it are dropped) is read with units; digits after
	 * a point are read one by one.
	 */
	public String toNumber(String s) {
		StringBuilder sb = new StringBuilder(s.length() * 2);
		int i = 0, n = s.length();
		while (i < n) {
			char c = s.charAt(i);
			// Only ASCII digits start a number, so a sign or point before it is copied as is: ".5"
			// gives ".五".
			if (c < '0' || c > '9') {
				sb.append(c);
				i++;
				continue;
			}
			StringBuilder run = new StringBuilder();
			// A comma joins the run only after a digit and only before exactly three digits.
			// "1,234" is one run, but "1,23" and "1,2345" stop at the comma.
			for (; i < n && (Character.isDigit(s.charAt(i)) || isGroupComma(s, i) && run.length() > 0); i++) {
				if (s.charAt(i) != ',')
					run.append(s.charAt(i));
			}
			sb.append(readInteger(run.toString()));
			// A point counts as decimal only when a digit follows it. The digits after it are
			// mapped one by one, so 3.05 gives 三点〇五.
			if (i + 1 < n && s.charAt(i) == '.' && Character.isDigit(s.charAt(i + 1))) {
				sb.append(res.units.charAt(5));
				for (i++; i < n && Character.isDigit(s.charAt(i)); i++)
					sb.append(res.digits.charAt(s.charAt(i) - '0'));
			}
		}
		return sb.toString();
	}

	/**
	 * True only for a comma followed by exactly three digits and then the end or a non-digit.
	 */
	private static boolean isGroupComma(String s, int i) {
		int n = s.length();
		if (s.charAt(i) != ',' || i + 3 >= n)
			return false;
		for (int k = i + 1; k <= i + 3; k++)
			if (!Character.isDigit(s.charAt(k)))
				return false;
		return i + 4 >= n || !Character.isDigit(s.charAt(i + 4));
	}

	private String readInteger(String digits) {
		StringBuilder sb = new StringBuilder();
		// zero records skipped zeros, so a single zero character goes before the next nonzero
		// digit and never at the start or end: 1005 gives 一千〇五.
		boolean zero = false;
		int len = digits.length();
		for (int i = 0; i < len; i++) {
			int d = digits.charAt(i) - '0';
			int pos = len - 1 - i;
			if (d == 0) {
				zero = true;
			} else {
				if (zero && sb.length() > 0)
					sb.append(res.digits.charAt(0));
				zero = false;
				sb.append(res.digits.charAt(d));
				if (pos % 4 > 0)
					sb.append(res.units.charAt(pos % 4 - 1));
			}
			// Group boundaries fall at pos 4, 8, 12 and so on. A boundary gets 万 or 亿 only if the
			// last four digits up to it are not all zero. pos 8 gives 亿 and pos 12 gives 万亿, so
			// 100000000 gives 一亿, not 一亿万.
			if (pos % 4 == 0 && pos > 0 && !digits.substring(Math.max(0, i - 3), i + 1).matches("0+")) {
				if (pos % 8 != 0)
					sb.append(res.units.charAt(3));
				for (int k = pos / 8; k > 0; k--)
					sb.append(res.units.charAt(4));
			}
		}
		// A run of only zeros, such as 000, reads as one zero character.
		if (sb.length() == 0)
			return String.valueOf(res.digits.charAt(0));
		// Only a leading one-ten pair is shortened: 15 gives 十五, and 115 stays 一百一十五.
		if (langHabit && sb.length() > 1 && sb.charAt(0) == res.digits.charAt(1) && sb.charAt(1) == res.units.charAt(0))
			sb.deleteCharAt(0);
		return sb.toString();
	}
}
