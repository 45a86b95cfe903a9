package com.dornemex.bos.ctrl.common;

/**
 * The resolution painting works in: 96 pixels per inch, a constant, so it is safe headless and in
 * static initialisers.
 */
public class KDToolkit {
	public static int getCurrentDpi() {
		// At 96 dpi a millimetre is 96 / 25.4, about 3.78 pixels.
		return 96;
	}
}
