/*
 * Checked exception that carries a message only, with no cause.
 */
package com.dornemex.bos.ctrl.reportone.r1.common;

public class R1Exception extends Exception {

	private static final long serialVersionUID = 1L;

	public R1Exception(String message) {
		super(message);
	}
}
