/*
 * Renders a date section by walking its parsed nodes in order and appending one piece per node.
 * Date and time nodes take calendar fields, month and weekday names come from Symbols, AM/PM nodes
 * take the marks, and any other node adds its own text. The value is first turned into a Calendar;
 * a value that does not convert gives the null result. _ampm switches hour nodes to the 12-hour
 * clock, and _lc, when set, turns numeric parts into Chinese numerals.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Variant;

import java.util.Calendar;

/**
 * A date/time section (yyyy-mm-dd, h:mm AM/PM, aaaa ...). Numbers are read as day serials. With a
 * language condition each numeric part is written in Chinese numerals on its own: years digit by
 * digit (二〇〇七), the other parts with units (十月).
 */
class DateTimeFormat extends SimpleFormat {
    private boolean _ampm;
    private LanguageCondition _lc;

    void setAM_PM(boolean ampm) {
        _ampm = ampm;
    }

    void setLanguageCondition(LanguageCondition lc) {
        _lc = lc;
    }

    public FormatResult format(Variant var, boolean parse) {
        if (var == null) {
            return FormatResult.NullResult;
        }
        Calendar cal;
        try {
            cal = var.toCalendar();
        } catch (SyntaxErrorException e) {
            cal = null;
        }
        if (cal == null) {
            return FormatResult.NullResult;
        }
        StringBuilder sb = new StringBuilder();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Hours 0 and 12 both give 12 on the 12-hour clock, and 13 gives 1.
        int h12 = hour % 12 == 0 ? 12 : hour % 12;
        String month = Symbols.getMonth(cal.get(Calendar.MONTH) + 1);
        int size = _nodes.size();
        for (int i = 0; i < size; i++) {
            Node node = (Node) _nodes.get(i);
            if (node == Node.Year_two) {
                // Two-digit years keep only year % 100, so a year ending in 05 gives 5, padded to
                // "05".
                sb.append(year(pad(cal.get(Calendar.YEAR) % 100, 2)));
            } else if (node == Node.Year_four) {
                sb.append(year(pad(cal.get(Calendar.YEAR), 4)));
            } else if (node == Node.Month_one || node == Node.Month_two) {
                sb.append(number(cal.get(Calendar.MONTH) + 1, node == Node.Month_two));
            } else if (node == Node.Month_three) {
                // The abbreviated month is the first three characters of the full name.
                sb.append(month, 0, 3);
            } else if (node == Node.Month_four) {
                sb.append(month);
            } else if (node == Node.Month_five) {
                sb.append(month.charAt(0));
            } else if (node == Node.Date_one || node == Node.Date_two) {
                sb.append(number(cal.get(Calendar.DAY_OF_MONTH), node == Node.Date_two));
            } else if (node == Node.Day_three) {
                // the weekday as a numeral, Monday 1 to Sunday 7
                sb.append(number((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1, false));
            } else if (node == Node.Day_four) {
                // Passes the Calendar DAY_OF_WEEK value, 1 for Sunday to 7 for Saturday, straight
                // to Symbols.getDay.
                sb.append(Symbols.getDay(cal.get(Calendar.DAY_OF_WEEK)));
            } else if (node == Node.Hour_one || node == Node.Hour_two) {
                sb.append(number(_ampm ? h12 : hour, node == Node.Hour_two));
            } else if (node == Node.Mintue_one || node == Node.Mintue_two) {
                sb.append(number(cal.get(Calendar.MINUTE), node == Node.Mintue_two));
            } else if (node == Node.Second_one || node == Node.Second_two) {
                sb.append(number(cal.get(Calendar.SECOND), node == Node.Second_two));
            } else if (node == Node.AMPM) {
                // AM for hours 0 to 11, PM from 12.
                sb.append(hour < 12 ? Symbols.AM : Symbols.PM);
            } else {
                sb.append(node.getText());
            }
        }
        return new FormatResult(sb.toString(), -1);
    }

    /**
     * Pads on the left with zeros; a value already wider than width is kept whole.
     */
    private static String pad(int value, int width) {
        String s = String.valueOf(value);
        while (s.length() < width) {
            s = '0' + s;
        }
        return s;
    }

    private String year(String digits) {
        // Years go through translate3, which writes them digit by digit, while other parts use
        // translate.
        return _lc == null ? digits : _lc.translate3(digits);
    }

    private String number(int value, boolean twoDigits) {
        // Two-digit nodes pad first, so 7 becomes "07" before any translation.
        String s = twoDigits ? pad(value, 2) : String.valueOf(value);
        return _lc == null ? s : _lc.translate(s);
    }

    public FormatResult format4Print(Variant obj, boolean parse) {
        return FormatResult.EmptyResult;
    }
}
