/*
 * Rounding strategy that returns a value rounded to the given scale.
 */
package com.dornemex.bos.ctrl.kdf.formatter;

import java.math.BigDecimal;

@FunctionalInterface
interface IRounding {
	BigDecimal round(BigDecimal raw,int scale);
}
