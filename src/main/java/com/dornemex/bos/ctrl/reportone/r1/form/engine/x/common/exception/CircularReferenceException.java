package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.exception;

/**
 * A dependency graph of relational nodes has a cycle.
 */
public class CircularReferenceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * This is unchecked and carries only the message, with no cause.
	 */
	public CircularReferenceException(String message) {
		super(message);
	}
}
