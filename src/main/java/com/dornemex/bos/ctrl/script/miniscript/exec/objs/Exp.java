package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;
import com.dornemex.bos.ctrl.script.miniscript.exec.OperationUtil;

/**
 * An expression level: its first operand and the flattened rest (operators and operands).
 */
public abstract class Exp {
	protected Object op1;
	protected FifoStack stack;

	public Exp(Object op1, FifoStack stack) {
		this.op1 = op1;
		this.stack = stack;
	}

	/**
	 * Folds "op1 op v op v ..." left to right as AdditiveExp does. With no operators op1 comes back
	 * unchanged (a Var stays a Var); an operand left out of the stack (a null result) counts as null.
	 */
	public Object eval(ScriptResult res) {
		if (stack == null)
			return op1;
		Object value = op1 instanceof Var ? res.getVar((Var) op1) : op1;
		String op = null;
		boolean isOP = true;
		while (stack.size() > 0) {
			Object obj = stack.pop();
			// A parenthesis found where an operator is expected is skipped without flipping isOP,
			// so "(" or ")" never becomes the operator.
			if (isOP && obj instanceof String && "()".indexOf((String) obj) != -1)
				continue;
			if (isOP) {
				op = (String) obj;
			} else {
				value = OperationUtil.op(op, value, obj instanceof Var ? res.getVar((Var) obj) : obj);
			}
			isOP = !isOP;
		}
		// If the stack ends on an operator, its right operand was null and left out, so the
		// operator is applied with null.
		return isOP ? value : OperationUtil.op(op, value, null);
	}
}
