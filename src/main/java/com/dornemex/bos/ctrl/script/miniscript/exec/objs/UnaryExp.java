/*
 * Evaluates a unary operator by popping the operator and then its operand, resolving a Var through
 * the script result.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;
import com.dornemex.bos.ctrl.script.miniscript.exec.OperationUtil;

public class UnaryExp extends Exp {

	public UnaryExp(Object op1, FifoStack stack) {
		super(op1, stack);
	}

	public Object eval(ScriptResult res) {
		String op = (String) stack.pop();
		Object value = stack.popSkipParent();
		if (value instanceof Var) {
			value = res.getVar((Var) value);
		}

		if ("-".equals(op)) {
			// Negation is computed as 0 - value, so an operand of 3 gives OperationUtil.op("-", 0,
			// 3).
			return OperationUtil.op("-", 0, value);
		} else if ("+".equals(op)) {
			return value;
		} else {
			return OperationUtil.op(op, null, value);
		}
	}

}
