package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;

/**
 * b ? v1 : v2, with the stack holding "?", v1, ":", v2 (both arms are already evaluated).
 */
public class ConditionalExp extends Exp {
	public ConditionalExp(Object op1, FifoStack stack) {
		super(op1, stack);
	}

	public Object eval(ScriptResult res) {
		if (stack == null)
			return op1;
		Object b = op1 instanceof Var ? res.getVar((Var) op1) : op1;
		stack.pop();
		Object v1 = stack.pop();
		// an arm whose value was null is missing from the stack; the separator is the parser's own token
		if (v1 == ":")
			v1 = null;
		else
			stack.pop();
		return Boolean.TRUE.equals(b) ? v1 : stack.pop();
	}
}
