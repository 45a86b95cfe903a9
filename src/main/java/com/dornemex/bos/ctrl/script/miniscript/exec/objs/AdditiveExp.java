/*
 * Evaluates a left-to-right chain of additions and subtractions, folding each operator and operand
 * popped from the stack into a running value. A Var operand is replaced by its value from the
 * script result.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;
import com.dornemex.bos.ctrl.script.miniscript.exec.OperationUtil;

/**
 * Addition and subtract expression.
 * 
 * */
public class AdditiveExp extends Exp {
	public AdditiveExp(Object op1, FifoStack stack) {
		super(op1, stack);
	}

	public Object eval(ScriptResult res) {
		if (stack == null)
			return op1;
		Object value = op1;
		if (value instanceof Var) {
			value = res.getVar((Var) value);
		}
		String op = null;
		boolean isOP = true;
		while (stack.size() > 0) {
			Object obj = stack.pop();
			// While an operator is expected, "(" and ")" tokens are skipped. For a - b + c the
			// pops are -, b, +, c, giving (a - b) + c.
			if (isOP
					&& (obj instanceof String && "()".indexOf((String) obj) != -1))
				continue;
			if (isOP) {
				op = (String) obj;
			} else {
				if (obj instanceof Var) {
					obj = res.getVar((Var) obj);
				}
				value = OperationUtil.op(op, value, obj);
			}
			isOP = !isOP;
		}
		return value;
	}
}
