package com.dornemex.bos.ctrl.common;

/**
 * The access point to the printers of the machine; the module prints to files only, so it holds
 * nothing yet.
 */
public class PrintProxy {
	/**
	 * One shared instance, created when the class loads.
	 */
	private static final PrintProxy INSTANCE = new PrintProxy();

	public static PrintProxy getInstance() {
		return INSTANCE;
	}
}
