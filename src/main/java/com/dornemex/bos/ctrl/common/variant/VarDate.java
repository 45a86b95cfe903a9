package com.dornemex.bos.ctrl.common.variant;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * A date plus a number of days (the fraction is the time of day) gives a date of the same type.
 */
class VarDate extends VarBase
{
	void add(Variant left, Variant right, Variant result) throws SyntaxErrorException {
		BigDecimal days = right.toBigDecimal();
		if (days == null) {
			ExprErr.goError(64L, null);
			return;
		}
		int vt = left.getVt();
		// The left value is a day serial, so adding 1.5 moves one day and twelve hours.
		Calendar cal = Util.addCalendar(left.toBigDecimal().add(days));
		// VT_DATE gets a Date back; every other type, such as a calendar, gets the Calendar.
		result.setObject(vt == Variant.VT_DATE ? cal.getTime() : cal, vt);
	}
}
