package com.dornemex.bos.ctrl.print.xls.exception;

/**
 * A sheet limit (rows or columns) is exceeded.
 */
public class OutOfSizeException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * The message is the only detail carried.
	 */
	public OutOfSizeException(String message) {
		super(message);
	}
}
