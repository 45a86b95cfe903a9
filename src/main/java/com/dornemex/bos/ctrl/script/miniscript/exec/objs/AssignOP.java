package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;
import com.dornemex.bos.ctrl.script.miniscript.exec.OperationUtil;

/**
 * An assignment operator: "=" or a compound one such as "+=" (the operator before the "=" is
 * applied to the old value first).
 */
public class AssignOP {
	private final String op;

	public AssignOP(String op) {
		this.op = op;
	}

	public Object doAssign(Var var, Object value, ScriptResult res) {
		if (value instanceof Var)
			value = res.getVar((Var) value);
		// The right side is read as a value first, so x = y stores the value of y and not the Var
		// itself.
		if (!"=".equals(op))
			value = OperationUtil.op(op.substring(0, op.length() - 1), res.getVar(var), value);
		res.setVar(var, value);
		return value;
	}
}
