package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

/**
 * Rounding for bar widths.
 */
public class MathUtils {

	/**
	 * Math.floor that tolerates a quotient landing just under a whole number (2.9999999999 gives 3),
	 * so a width that holds the bars exactly keeps its whole bar width.
	 */
	public static double floor(double d) {
		// A value less than 1e-9 under a whole number counts as that number.
		return Math.floor(d + 1e-9);
	}
}
