/*
 * Holds two fixed message strings: one for a failure to create a buffer temp file and one for lack
 * of disk space.
 */
package com.dornemex.bos.ctrl.print.util;

public final class Resource {
	public final static String FIILE_ERROR = "Create buffer temp file fail.";
	public final static String DISK_NOSPACE = "Disk no space";
}
