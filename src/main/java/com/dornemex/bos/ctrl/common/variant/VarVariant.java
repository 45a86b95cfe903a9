package com.dornemex.bos.ctrl.common.variant;

/**
 * A wrapped Variant does the operation itself.
 */
class VarVariant extends VarBase
{
	/**
	 * The wrapped value picks the handler by its own type.
	 */
	void add(Variant left, Variant right, Variant result) throws SyntaxErrorException {
		((Variant) left.getValue()).add(right, result);
	}

	void divide(Variant left, Variant right, Variant result) throws SyntaxErrorException {
		((Variant) left.getValue()).divide(right, result);
	}
}
