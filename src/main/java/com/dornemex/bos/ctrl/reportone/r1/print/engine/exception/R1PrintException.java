/*
 * Checked base exception of the print engine, built from a message, a cause or both;
 * executChildren declares it.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.exception;

public class R1PrintException extends Exception {

	private static final long serialVersionUID = 1L;

	public R1PrintException(String message) {
		super(message);
	}

	public R1PrintException(Throwable cause) {
		super(cause);
	}

	public R1PrintException(String message, Throwable cause) {
		super(message, cause);
	}
}
