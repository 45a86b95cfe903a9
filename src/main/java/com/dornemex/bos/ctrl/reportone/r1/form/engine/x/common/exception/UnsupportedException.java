/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.exception;

public class UnsupportedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UnsupportedException(String message) {
		super(message);
	}
}
