package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

/**
 * The ^ level, folded left to right.
 */
public class ExclusiveOrExp extends Exp {
	/**
	 * It inherits Exp.eval and applies ^ pairwise from the left.
	 */
	public ExclusiveOrExp(Object op1, FifoStack stack) {
		super(op1, stack);
	}
}
