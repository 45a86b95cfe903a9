package com.dornemex.bos.ctrl.common.variant;

import java.math.BigDecimal;

/**
 * Decimal arithmetic with any operand that reads as a number (null counts as 0). A right side that
 * does not read as a number (non-numeric text) is concatenated as text. Division gives 16 places,
 * half-up.
 */
class VarBigDecimal extends VarBase
{
	void add(Variant left, Variant right, Variant result) throws SyntaxErrorException {
		BigDecimal l = left.toBigDecimal();
		BigDecimal r = right.toBigDecimal();
		// If either side is not a number, both are joined as text, left then right: 1 plus "x"
		// gives "1x".
		if (l == null || r == null)
			result.setObject(left.toString() + right.toString(), Variant.VT_STRING);
		else
			result.setObject(l.add(r), Variant.VT_BIGDECIMAL);
	}

	void divide(Variant left, Variant right, Variant result) throws SyntaxErrorException {
		BigDecimal l = left.toBigDecimal();
		BigDecimal r = right.toBigDecimal();
		// A non-number gives 64 and a zero divisor gives 2, both before dividing, where BigDecimal
		// would throw ArithmeticException.
		if (l == null || r == null)
			ExprErr.goError(64L, null);
		else if (r.signum() == 0)
			ExprErr.goError(2L, null);
		else
			result.setObject(l.divide(r, 16, BigDecimal.ROUND_HALF_UP), Variant.VT_BIGDECIMAL);
	}
}
