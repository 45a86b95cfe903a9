package com.dornemex.bos.ctrl.script.miniscript.exec.objs;

/**
 * Marker a exit statement hands up to the statement that consumes it.
 */
public final class Exit {
	/**
	 * Function.call returns this instance unchanged, so the exit also reaches the caller of the
	 * function.
	 */
	public static final Exit EXIT = new Exit();

	private Exit() {
	}
}
