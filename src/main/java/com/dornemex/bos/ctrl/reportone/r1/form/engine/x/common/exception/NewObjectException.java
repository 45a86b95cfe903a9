package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.exception;

/**
 * An object of a configured type cannot be created.
 */
public class NewObjectException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private NewObjectException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Keeps an unchecked failure as it is; any other becomes a NewObjectException with the cause.
	 */
	public static RuntimeException makeException(String message, Exception ex) {
		// Returns the exception rather than throwing it, so the caller must throw it. A
		// RuntimeException drops the message.
		if (ex instanceof RuntimeException) {
			return (RuntimeException) ex;
		}
		return new NewObjectException(message, ex);
	}
}
