package com.dornemex.bos.ctrl.script.miniscript;

/**
 * A script that does not parse; line and column (1-based) tell where.
 */
public class MiniScriptParseException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int line;
	private final int column;

	public MiniScriptParseException(String message, Throwable cause, int line, int column) {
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
