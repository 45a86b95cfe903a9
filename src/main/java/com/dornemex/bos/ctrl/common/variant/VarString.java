package com.dornemex.bos.ctrl.common.variant;

/**
 * Text plus a value: added as numbers when both sides read as numbers, otherwise concatenated,
 * left then right.
 */
class VarString extends VarBase
{
	void add(Variant left, Variant right, Variant result) throws SyntaxErrorException {
		Variant l = new Variant();
		Variant r = new Variant();
		// isNumeric fills l and r. One non-numeric side makes it a concatenation: "2" + "3" gives
		// 5, while "2" + "a" gives "2a".
		if (left.isNumeric(l) && right.isNumeric(r))
			result.setObject(l.toBigDecimal().add(r.toBigDecimal()), Variant.VT_BIGDECIMAL);
		else
			result.setObject(left.toString() + right.toString(), Variant.VT_STRING);
	}
}
