/*
 * A checked R1PrintException built from a message or a cause; handlers of R1PrintException catch
 * it too.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.engine.exception;

public class R1PrintDataException extends R1PrintException {

	private static final long serialVersionUID = 1L;

	public R1PrintDataException(String message) {
		super(message);
	}

	public R1PrintDataException(Throwable cause) {
		super(cause);
	}
}
