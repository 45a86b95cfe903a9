package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

/**
 * The <, >, <= and >= level, folded left to right.
 */
public class RelactionalExp extends Exp {
	/**
	 * It inherits Exp.eval and applies the comparison pairwise from the left.
	 */
	public RelactionalExp(Object op1, FifoStack stack) {
		super(op1, stack);
	}
}
