package com.dornemex.bos.ctrl.kdf.formatter;

/**
 * Thrown by FormatType when a format specification cannot be read.
 */
public class FormatException extends Exception {

	/**
	 * Fixed serialization id; changing it breaks reading instances serialized before the change.
	 */
	private static final long serialVersionUID = 4215302170409744529L;
}
