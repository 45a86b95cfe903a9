/*
 * Builds a switch case label by consuming its tag and, for a case, its value from the stack. eval
 * returns that value.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

import com.dornemex.bos.ctrl.script.miniscript.ScriptResult;

/**
 * 
 * Switch case label.
 * 
 * */
public class SwitchCaseLabel extends Exp {
	private boolean isDefaultField = false;

	public SwitchCaseLabel(Object op1, FifoStack stack) {
		super(op1, stack);
		String preTag = (String) stack.pop();// Default or case string.
		isDefaultField = "default".equals(preTag);
		// A default label keeps the op1 passed in, so eval returns that instead.
		if (!isDefaultField)
			this.op1 = stack.pop();// Pop case value.
	}

	public boolean isDefault() {
		return isDefaultField;
	}

	public Object eval(ScriptResult res) {
		return op1;
	}
}
