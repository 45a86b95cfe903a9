package com.dornemex.bos.ctrl.script.miniscript;

/**
 * A script that does not parse; the message tells where.
 */
public class MiniScriptParseException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * cause is the parser's ParseException or TokenMgrError.
	 */
	public MiniScriptParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
