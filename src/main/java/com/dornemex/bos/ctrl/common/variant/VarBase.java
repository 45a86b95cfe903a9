package com.dornemex.bos.ctrl.common.variant;

/**
 * Per-type arithmetic handler, indexed by VT code in Variant. Adding a null leaves the value; any
 * other operation the type does not define is a bad value (64). The result may be one of the
 * operands, so handlers read both operands before they write it.
 */
abstract class VarBase
{
	void add(Variant left, Variant right, Variant result) throws SyntaxErrorException {
		// A null on the right leaves the left value as the result. A null left gets no such
		// treatment here.
		if (right.isNull())
			result.setVariant(left);
		else
			ExprErr.goError(64L, null);
	}

	void divide(Variant left, Variant right, Variant result) throws SyntaxErrorException {
		ExprErr.goError(64L, null);
	}
}
