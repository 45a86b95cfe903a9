/*
 * Evaluates one script operator on operands that are already evaluated. Null.NULL is first turned
 * into Java null. Logic, comparison, string joining and Boolean bit operators are answered
 * directly, and everything else falls through to arithmetic. There, the larger rank picks the
 * path: 7 is BigDecimal, 5 or 6 is float or double, and 4 or below is long or int.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec;

import com.dornemex.bos.ctrl.script.miniscript.exec.objs.Null;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The script's operators on evaluated values. Numbers are promoted as in Java (at least int, then
 * long, float, double, BigDecimal); "+" joins text when either side is a String; comparisons with
 * null are false; "(" gives the right operand back (a parenthesised value).
 */
public final class OperationUtil {
	private OperationUtil() {
	}

	public static Object op(String op, Object l, Object r) {
		// Turning script null into Java null means each later test needs only one null check.
		if (l == Null.NULL)
			l = null;
		if (r == Null.NULL)
			r = null;
		switch (op) {
		case "(":
			return r;
		case "==":
			return equal(l, r);
		case "!=":
			return !equal(l, r);
		// Unary: only r is used, and anything but Boolean.TRUE counts as false, so !null gives
		// true.
		case "!":
			return !bool(r);
		case "&&":
			return bool(l) && bool(r);
		case "||":
			return bool(l) || bool(r);
		case "<":
		case ">":
		case "<=":
		case ">=":
			// A null side makes all four orderings false, so null <= null is false even though
			// null == null is true.
			if (l == null || r == null)
				return Boolean.FALSE;
			int c = compare(l, r);
			return "<".equals(op) ? c < 0 : ">".equals(op) ? c > 0 : "<=".equals(op) ? c <= 0 : c >= 0;
		case "+":
			// Joins text with "null" for a null side: "a" + null gives "anull", and 1 + "x" gives
			// "1x".
			if (l instanceof String || r instanceof String)
				return String.valueOf(l) + r;
			break;
		case "~":
			Object n = number(op, r);
			// A long is complemented as a long; any other number goes through intValue, so ~2.7
			// becomes ~2, which is -3.
			return rank(n) == 4 ? (Object) ~(Long) n : (Object) ~((Number) n).intValue();
		case "&":
		case "|":
		case "^":
			// Two Booleans give a logical result without short-circuit; other operands go on to
			// arithmetic, where only the int/long path accepts these operators.
			if (l instanceof Boolean && r instanceof Boolean) {
				boolean a = (Boolean) l, b = (Boolean) r;
				return "&".equals(op) ? a & b : "|".equals(op) ? a | b : a ^ b;
			}
			break;
		default:
		}
		// Here both operands must be numbers or Characters; a null or any other type throws.
		Object a = number(op, l), b = number(op, r);
		// The floor of 3 means the result is at least int-ranked.
		int t = Math.max(3, Math.max(rank(a), rank(b)));
		if (t == 7) {
			BigDecimal x = decimal(a), y = decimal(b);
			switch (op) {
			case "+": return x.add(y);
			case "-": return x.subtract(y);
			case "*": return x.multiply(y);
			// Keeps 16 decimal places, rounding half-up: 1 / 3 gives 0.3333333333333333. A zero
			// divisor throws ArithmeticException.
			case "/": return x.divide(y, 16, RoundingMode.HALF_UP);
			case "%": return x.remainder(y);
			default:
			}
		} else if (t >= 5) {
			double x = ((Number) a).doubleValue(), y = ((Number) b).doubleValue(), v;
			switch (op) {
			case "+": v = x + y; break;
			case "-": v = x - y; break;
			case "*": v = x * y; break;
			case "/": v = x / y; break;
			case "%": v = x % y; break;
			default: throw unsupported(op, l, r);
			}
			// Rank 6 gives a double, otherwise a float: 1.5f + 2 gives 3.5f.
			return t == 6 ? (Object) v : (Object) (float) v;
		} else {
			// Works in 64 bits and then narrows for int: 2147483647 + 1 becomes -2147483648 after
			// the cast, and integer division by zero throws.
			long x = ((Number) a).longValue(), y = ((Number) b).longValue(), v;
			boolean isLong = t == 4;
			switch (op) {
			case "+": v = x + y; break;
			case "-": v = x - y; break;
			case "*": v = x * y; break;
			case "/": v = x / y; break;
			case "%": v = x % y; break;
			case "&": v = x & y; break;
			case "|": v = x | y; break;
			case "^": v = x ^ y; break;
			// On int operands the shift is done on an int, so the distance is masked to 5 bits: 1
			// << 33 gives 2.
			case "<<": v = isLong ? x << y : (int) x << y; break;
			case ">>": v = isLong ? x >> y : (int) x >> y; break;
			case ">>>": v = isLong ? x >>> y : (int) x >>> y; break;
			default: throw unsupported(op, l, r);
			}
			return isLong ? (Object) v : (Object) (int) v;
		}
		throw unsupported(op, l, r);
	}

	private static boolean bool(Object o) {
		return Boolean.TRUE.equals(o);
	}

	private static boolean equal(Object l, Object r) {
		if (l == null || r == null)
			return l == r;
		// Numbers compare by value across types, so 1 == 1.0 and 'A' == 65 are both true.
		if (isNumber(l) && isNumber(r))
			return compare(l, r) == 0;
		return l.equals(r);
	}

	@SuppressWarnings("unchecked")
	private static int compare(Object l, Object r) {
		if (isNumber(l) && isNumber(r)) {
			l = number("<", l);
			r = number("<", r);
			int t = Math.max(rank(l), rank(r));
			if (t == 7)
				return decimal(l).compareTo(decimal(r));
			// Float or double ranks compare as double; int and long ranks compare as long.
			return t >= 5 ? Double.compare(((Number) l).doubleValue(), ((Number) r).doubleValue())
					: Long.compare(((Number) l).longValue(), ((Number) r).longValue());
		}
		// Non-numbers must be Comparable with each other; "a" < 1 throws ClassCastException.
		return ((Comparable<Object>) l).compareTo(r);
	}

	private static boolean isNumber(Object o) {
		return rank(o) >= 0 || o instanceof Character;
	}

	/**
	 * The operand as a Number ranked by TypeValueMap (a Character counts as its code).
	 */
	private static Object number(String op, Object o) {
		if (o instanceof Character)
			return (int) (Character) o;
		if (rank(o) < 0)
			throw new RuntimeException("Operator " + op + " can not be applied to " + o);
		return o;
	}

	private static int rank(Object o) {
		// -1 marks an object that is not a Number.
		return o instanceof Number ? TypeValueMap.getTypeValue(o.getClass()) : -1;
	}

	private static BigDecimal decimal(Object o) {
		if (o instanceof BigDecimal)
			return (BigDecimal) o;
		// Float and Double go through toString, so 0.1 becomes exactly 0.1 rather than its binary
		// expansion; other numbers go through longValue.
		return o instanceof Float || o instanceof Double ? new BigDecimal(o.toString()) : BigDecimal.valueOf(((Number) o).longValue());
	}

	private static RuntimeException unsupported(String op, Object l, Object r) {
		return new RuntimeException("Operator " + op + " can not be applied to " + l + " and " + r);
	}
}
