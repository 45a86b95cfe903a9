package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

/**
 * The script value null. Java null means "no result" inside the interpreter, so a written null is this object.
 */
public final class Null {
	/**
	 * FuncallExp turns this into Java null for indexes and arguments.
	 */
	public static final Null NULL = new Null();

	private Null() {
	}

	public String toString() {
		return "null";
	}
}
