package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

/**
 * Marker a break statement hands up to the statement that consumes it.
 */
public final class Break {
	/**
	 * This is the only instance because the constructor is private, so comparing with == is
	 * enough.
	 */
	public static final Break BREAK = new Break();

	private Break() {
	}
}
