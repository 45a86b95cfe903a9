/*
 * Shared constants: empty arrays and an empty iterator to reuse instead of allocating, and the int
 * and long limits held as BigDecimal.
 */
package com.dornemex.bos.ctrl.reportone.r1.form.engine.x.common;

import java.math.BigDecimal;

public class Constant {
	public static final Object[] NULL_OBJECT_ARRAY = new Object[0];
	public static final Class[] NULL_CLASS_ARRAY = new Class[0];
	public static final String[] NULL_STRING_ARRAY = new String[0];

	public static final NullIterator NULL_ITERATOR =
			NullIterator.getInstance();

	/**
	 * Built from the exact integer values, with scale 0.
	 */
	public static final BigDecimal MAX_INT_DECIMAL = new BigDecimal(Integer.MAX_VALUE);

	public static final BigDecimal MIN_INT_DECIMAL = new BigDecimal(Integer.MIN_VALUE);

	public static final BigDecimal MAX_LONG_DECIMAL = new BigDecimal(Long.MAX_VALUE);

	public static final BigDecimal MIN_LONG_DECIMAL = new BigDecimal(Long.MIN_VALUE);

	/**
	 * valueOf(0.0) has scale 1, so equals against BigDecimal.ZERO is false while compareTo returns
	 * 0.
	 */
	public static final BigDecimal DECIMAL_0 = BigDecimal.valueOf(0.0);
}
