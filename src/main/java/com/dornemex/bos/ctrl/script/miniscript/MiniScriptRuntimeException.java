package com.dornemex.bos.ctrl.script.miniscript;

/**
 * An error while a script ran; line is that of the last token the interpreter reached (-1 when
 * none), and the message tells its line and column.
 */
public class MiniScriptRuntimeException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int line;

	/**
	 * cause is the interpreter's RuntimeException; its text also ends the message.
	 */
	public MiniScriptRuntimeException(String message, Throwable cause, int line) {
		super(message, cause);
		this.line = line;
	}

	public int getLine() {
		return line;
	}
}
