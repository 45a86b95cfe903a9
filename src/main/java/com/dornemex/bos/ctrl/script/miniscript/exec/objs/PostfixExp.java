/*
 * Evaluates postfix ++ or -- and returns the value from before the last step. Each step is written
 * back when op1 is a Var.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;
import com.dornemex.bos.ctrl.script.miniscript.exec.OperationUtil;

public class PostfixExp extends Exp {

	public PostfixExp(Object op1, FifoStack stack) {
		super(op1, stack);
	}

	public Object eval(ScriptResult res) {
		if (stack == null)
			return op1;
		Object value = op1;
		Object returnValue = null;
		boolean isVar = false;

		if (value instanceof Var) {
			value = res.getVar((Var) value);
			isVar = true;
		}
		returnValue = value;
		while (stack.size() > 0) {
			String op = (String) stack.popSkipParent();
			// Captured before each step. With x = 5 and two "++" tokens, x ends at 7 and 6 is
			// returned. Any token other than "++" decrements.
			returnValue = value;
			if ("++".equals(op)) {
				value = OperationUtil.op("+", value, 1);
			} else {
				value = OperationUtil.op("-", value, 1);
			}
			if (isVar) {
				res.setVar((Var) op1, value);
			}
		}
		return returnValue;
	}
}
