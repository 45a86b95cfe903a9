package com.dornemex.bos.ctrl.common.util;

import java.util.regex.Pattern;

public class StringUtil {
	/** Null or of length 0; blanks are not trimmed. */
	public static boolean isEmptyString(String s) {
		return s == null || s.length() == 0;
	}

	/** Null-safe: two nulls are equal. */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		// Like equals, this is null-safe: two nulls are equal, and a single null is not.
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/** source repeated times times; "" for times of 0 or less. */
	public static String makeRepeatString(String source, int times) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < times; i++) {
			sb.append(source);
		}
		return sb.toString();
	}

	/** The numbers between the separators; an empty array for a null or empty text. */
	public static float[] str2FloatArray(String s, String sep) {
		if (isEmptyString(s)) {
			return new float[0];
		}
		// The separator is quoted, so "." or "|" splits literally. Trailing empty parts are
		// dropped; an inner empty part such as "1,,2" throws NumberFormatException.
		String[] parts = s.split(Pattern.quote(sep));
		float[] r = new float[parts.length];
		for (int i = 0; i < r.length; i++) {
			r[i] = Float.parseFloat(parts[i].trim());
		}
		return r;
	}

	public static String array2String(int[] a, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			// No separator goes before the first element, so an empty array gives "".
			sb.append(i == 0 ? "" : sep).append(a[i]);
		}
		return sb.toString();
	}

	public static String array2String(float[] a, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			sb.append(i == 0 ? "" : sep).append(a[i]);
		}
		return sb.toString();
	}

	public static String array2String(double[] a, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length; i++) {
			sb.append(i == 0 ? "" : sep).append(a[i]);
		}
		return sb.toString();
	}
}
