package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.exception;

/**
 * A configuration file that cannot be read or holds wrong definitions.
 */
public class ConfigException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ConfigException(String message) {
		super(message);
	}

	/**
	 * This constructor is private, so a cause can only be attached through makeException.
	 */
	private ConfigException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Throws the failure as a ConfigException (callers use it as a statement), keeping one that is
	 * already a ConfigException.
	 */
	public static void makeException(String message, Exception ex) {
		// The check keeps the original message and stack of an existing ConfigException.
		if (ex instanceof ConfigException) {
			throw (ConfigException) ex;
		}
		// This always throws and never returns normally. The compiler still treats code after a
		// call as reachable.
		throw new ConfigException(message, ex);
	}
}
