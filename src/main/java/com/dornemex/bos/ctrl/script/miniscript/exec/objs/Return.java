package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

/**
 * Result of a return statement; handed up until a function call or the script itself ends.
 */
public class Return {
	private final Object value;

	/**
	 * The value may still be a Var, and Function.call resolves it when it returns.
	 */
	public Return(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
