/*
 * Checked exception built from a message and, optionally, the cause that led to it.
 */
package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common.node;

public class ExportException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExportException(String message) {
		super(message);
	}

	public ExportException(String message, Throwable cause) {
		super(message, cause);
	}
}
