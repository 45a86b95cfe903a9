package com.dornemex.bos.ctrl.common.variant;

/**
 * Calendars add days like dates.
 */
class VarCalendar extends VarDate
{
}
