package com.dornemex.bos.ctrl.common.variant;

/**
 * The target of a VT_REFERENCES Variant: resolves the referenced value.
 */
public interface IVarReferences
{
	/**
	 * Returns the value a VT_REFERENCES Variant stands for.
	 */
	Variant getValue();
}
