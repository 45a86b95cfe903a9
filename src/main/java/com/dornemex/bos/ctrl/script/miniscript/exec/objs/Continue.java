package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

/**
 * Marker a continue statement hands up to the statement that consumes it.
 */
public final class Continue {
	/**
	 * This is the only instance because the constructor is private, so comparing with == is
	 * enough.
	 */
	public static final Continue CONTINUE = new Continue();

	private Continue() {
	}
}
