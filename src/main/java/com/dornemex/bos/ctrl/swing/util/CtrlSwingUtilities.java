package com.dornemex.bos.ctrl.swing.util;

import java.math.BigDecimal;

public class CtrlSwingUtilities {
	/** The digits without an exponent, e.g. 1E+3 gives "1000". */
	public static String bigDecimalToPlainString(BigDecimal bd) {
		// A null argument throws; trailing zeros stay, so 1.50 gives "1.50".
		return bd.toPlainString();
	}
}
