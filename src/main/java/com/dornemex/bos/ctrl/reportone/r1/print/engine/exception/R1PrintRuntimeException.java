/*
 * Unchecked print engine exception built from a message, with or without a cause, so methods need
 * not declare it.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.exception;

public class R1PrintRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public R1PrintRuntimeException(String message) {
		super(message);
	}

	public R1PrintRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
