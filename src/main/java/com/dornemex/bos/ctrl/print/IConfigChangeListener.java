package com.dornemex.bos.ctrl.print;

/**
 * Told when the print configuration of a printer has changed.
 */
public interface IConfigChangeListener {
	/**
	 * Called on a copy of the listener list, so a listener may remove itself.
	 */
	void configChanged(KDPrinter source);
}
