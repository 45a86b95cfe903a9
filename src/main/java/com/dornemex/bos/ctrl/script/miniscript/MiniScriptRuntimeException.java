package com.dornemex.bos.ctrl.script.miniscript;

/**
 * An error while a script ran; line and column are those of the last token the interpreter
 * reached (-1 when none).
 */
public class MiniScriptRuntimeException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int line;
	private final int column;

	public MiniScriptRuntimeException(String message, Throwable cause, int line, int column) {
		super(message, cause);
		this.line = line;
		this.column = column;
	}

	public int getLine() {
		return line;
	}

	public int getColumn() {
		return column;
	}
}
