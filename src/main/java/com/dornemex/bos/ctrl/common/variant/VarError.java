package com.dornemex.bos.ctrl.common.variant;

/**
 * An error stays the result of any operation on it.
 */
class VarError extends VarBase
{
	void add(Variant left, Variant right, Variant result) {
		// The left error wins, and the right side is never looked at.
		result.setVariant(left);
	}

	void divide(Variant left, Variant right, Variant result) {
		result.setVariant(left);
	}
}
