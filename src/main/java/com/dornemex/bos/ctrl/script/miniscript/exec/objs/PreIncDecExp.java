/*
 * Evaluates prefix ++ or -- and returns the updated value, writing it back when op1 is a Var.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;
import com.dornemex.bos.ctrl.script.miniscript.exec.OperationUtil;

public class PreIncDecExp extends Exp {

	public PreIncDecExp(Object op1, FifoStack stack) {
		super(op1, stack);
	}

	
	public Object eval(ScriptResult res) {
		if (stack == null)
			return op1;
		Object value = op1;
		boolean isVar = false;

		if (value instanceof Var) {
			value = res.getVar((Var) value);
			isVar = true;
		}

		while (stack.size() > 0) {
			String op = (String) stack.popSkipParent();
			// Any token other than "++" decrements. With x = 5 and "--", x becomes 4 and 4 is
			// returned.
			if ("++".equals(op)) {
				value = OperationUtil.op("+", value, 1);
			} else {
				value = OperationUtil.op("-", value, 1);
			}
			if (isVar) {
				res.setVar((Var) op1, value);
			}
		}
		return value;
	}
}
