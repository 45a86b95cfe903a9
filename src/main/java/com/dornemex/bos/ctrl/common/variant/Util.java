package com.dornemex.bos.ctrl.common.variant;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import kd.bos.dataentity.resource.ResManager;

/**
 * Conversions behind Variant. Dates are day serials counted from the base date 1899-12-30 (so
 * 1900-03-01 is 61), read in local time; the fraction is the time of day.
 */
public final class Util
{
	private static final long DAY_MILLIS = 86400000L;
	/** Days from the base date to 1970-01-01. */
	private static final int EPOCH_SERIAL = 25569;
	/**
	 * Each pattern must consume the whole text, so the order of the list cannot change which date
	 * is found.
	 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd" };

	private Util() {
	}

	public static Number stringToNumber(String s) {
		return new BigDecimal(s.trim());
	}

	/**
	 * Reads yyyy-MM-dd or yyyy/MM/dd with an optional HH:mm[:ss]; the fields may be short
	 * (2007-10-1). Returns null when the whole text matches none.
	 */
	public static Date stringToDate(String s) {
		if (s == null)
			return null;
		s = s.trim();
		for (String p : DATE_PATTERNS) {
			// SimplifiedDateFormat is not thread-safe, so each try makes its own.
			SimpleDateFormat f = new SimpleDateFormat(p);
			// Strict parsing rejects 2007-02-30 instead of rolling it into March.
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(s, pos);
			// The index check rejects text with a tail, such as "2007-10-01x", that a pattern
			// would otherwise accept by its prefix.
			if (d != null && pos.getIndex() == s.length())
				return d;
		}
		return null;
	}

	public static Calendar getBaseDate() {
		Calendar c = Calendar.getInstance();
		// Clearing drops the current time and milliseconds, so the base is local midnight.
		c.clear();
		c.set(1899, Calendar.DECEMBER, 30);
		return c;
	}

	public static Calendar addCalendar(BigDecimal days) {
		// The serial becomes milliseconds on a UTC clock that stands for local wall time: 25569.5
		// gives 43200000, which is 1970-01-01 12:00.
		long local = days.subtract(BigDecimal.valueOf(EPOCH_SERIAL)).multiply(BigDecimal.valueOf(DAY_MILLIS))
				.setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.setTimeInMillis(local);
		Calendar c = Calendar.getInstance();
		c.clear();
		// Copying the fields, not the instant, keeps the wall time whatever the local offset or
		// daylight saving.
		c.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH),
				utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE), utc.get(Calendar.SECOND));
		c.set(Calendar.ERA, utc.get(Calendar.ERA));
		c.set(Calendar.MILLISECOND, utc.get(Calendar.MILLISECOND));
		return c;
	}

	public static BigDecimal dateToBigDecimal(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return calendarToBigDecimal(c);
	}

	public static BigDecimal calendarToBigDecimal(Calendar c) {
		// The offsets turn the instant into local wall time. In UTC+8, local 1970-01-01 00:00 is
		// -28800000 ms, and the sum is 0, giving serial 25569.
		long local = c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
		// Ten places half-up, then trailing zeros are dropped, so a whole day gives an integer
		// serial.
		return reduceScale(BigDecimal.valueOf(local).divide(BigDecimal.valueOf(DAY_MILLIS), 10,
				BigDecimal.ROUND_HALF_UP).add(BigDecimal.valueOf(EPOCH_SERIAL)));
	}

	/**
	 * Accepts true/false, 是/否 and 1/0 (case and surrounding blanks ignored); other text is a bad
	 * value.
	 */
	public static Boolean stringToBoolean(String s) throws SyntaxErrorException {
		// Null is read as empty text, which is a bad value.
		String t = s == null ? "" : s.trim();
		if ("true".equalsIgnoreCase(t) || "1".equals(t) || booleanToChinese(true).equals(t))
			return Boolean.TRUE;
		if ("false".equalsIgnoreCase(t) || "0".equals(t) || booleanToChinese(false).equals(t))
			return Boolean.FALSE;
		// goError always throws, so the null is never returned.
		ExprErr.goError(64L, null);
		return null;
	}

	public static char booleanToChar(boolean b) {
		return b ? '1' : '0';
	}

	public static int booleanToInt(boolean b) {
		return b ? 1 : 0;
	}

	public static String booleanToChinese(boolean b) {
		// The words come from resources, so stringToBoolean accepts whatever these load as.
		return b ? ResManager.loadKDString("是", "Util_0", "bos-print-engine")
				: ResManager.loadKDString("否", "Util_1", "bos-print-engine");
	}

	public static String bigDecimalToPlainString(BigDecimal bd) {
		return bd.toPlainString();
	}

	/** Drops trailing zeros of the fraction, never below scale 0: 1.500 gives 1.5, 100 stays 100. */
	public static BigDecimal reduceScale(BigDecimal bd) {
		// Zero of any scale, such as 0.000, comes back as plain 0.
		if (bd.signum() == 0)
			return BigDecimal.ZERO;
		bd = bd.stripTrailingZeros();
		// stripTrailingZeros turns 100 into 1E+2 (scale -2); setScale(0) brings it back to 100.
		return bd.scale() < 0 ? bd.setScale(0) : bd;
	}

	/* Sums keep the operands' type and widen when they overflow it. */

	public static void add(byte a, byte b, Variant result) {
		int s = a + b;
		// A sum outside -128..127 widens to short: 100 + 100 gives 200.
		if (s == (byte) s)
			result.setByte((byte) s);
		else
			result.setShort((short) s);
	}

	public static void add(short a, short b, Variant result) {
		int s = a + b;
		if (s == (short) s)
			result.setShort((short) s);
		else
			result.setInt(s);
	}

	public static void add(int a, int b, Variant result) {
		// The sum is taken in long so that an int overflow shows and widens to long.
		long s = (long) a + b;
		if (s == (int) s)
			result.setInt((int) s);
		else
			result.setLong(s);
	}

	public static void add(long a, long b, Variant result) {
		long s = a + b;
		// Overflow is the only case where the sum's sign differs from both operands'.
		// Long.MAX_VALUE + 1 therefore becomes a BigDecimal.
		if (((a ^ s) & (b ^ s)) < 0)
			result.setBigDecimal(BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)));
		else
			result.setLong(s);
	}

	public static void add(float a, float b, Variant result) {
		float s = a + b;
		// Only an overflow of two finite operands is retried in double; an infinite operand stays
		// infinite in float.
		if (Float.isInfinite(s) && !Float.isInfinite(a) && !Float.isInfinite(b))
			result.setDouble((double) a + b);
		else
			result.setFloat(s);
	}

	public static void add(double a, double b, Variant result) {
		double s = a + b;
		if (Double.isInfinite(s) && !Double.isInfinite(a) && !Double.isInfinite(b))
			result.setBigDecimal(new BigDecimal(a).add(new BigDecimal(b)));
		else
			result.setDouble(s);
	}
}
