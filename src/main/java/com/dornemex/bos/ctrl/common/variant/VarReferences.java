package com.dornemex.bos.ctrl.common.variant;

/**
 * A reference does the operation on the value it refers to.
 */
class VarReferences extends VarBase
{
	void add(Variant left, Variant right, Variant result) throws SyntaxErrorException {
		// The operation dispatches again on the type of the referenced value, so the result holds
		// that value, not the reference.
		left.getVariant().add(right, result);
	}

	void divide(Variant left, Variant right, Variant result) throws SyntaxErrorException {
		left.getVariant().divide(right, result);
	}
}
