/*
 * Gathers the characters and names the digital-style parser works with: pattern symbols,
 * single-character tests, month and colour names, and localised strings fetched through ResManager
 * from the bos-print-engine resources. Every member used by callers is static, so the class serves
 * as a lookup table.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import kd.bos.dataentity.resource.ResManager;

final class Symbols {
	
	private static String symbols = "Symbols";
	
    static final char SYMBOL_ASTERISK = '*';
    static final char SYMBOL_UNDERLINE = '_';
    static final char SYMBOL_BACKLASH = '\\';
    
    static final char SYMBOL_EXLMMARK = '!';
    static final char SYMBOL_SEMICOLON = ';';
    static final char SYMBOL_QUOTATIONMARK = '"';
    static final char SYMBOL_LEFTSQUAREBKT = '[';
    static final char SYMBOL_RIGHTSQUAREBKT = ']';
    
    static final char SYMBOL_ZERO = '0';
    static final char SYMBOL_COMMA = ',';
    static final char SYMBOL_RADIXPOINT = '.';
    static final char SYMBOL_DIGIT = '#';
    static final char SYMBOL_QUEMARK = '?';
    static final char SYMBOL_PRECENT = '%';
    static final char SYMBOL_MINUS = '-';

    static final char SYMBOL_Y = 'y';
    static final char SYMBOL_M = 'm';
    static final char SYMBOL_D = 'd';
    
    static final char SYMBOL_H = 'h';
    static final char SYMBOL_S = 's';

    static final char SYMBOL_ALTA = '@';
    static final char SYMBOL_SLASH = '/';
    
    static final char SYMBOL_E = 'e';
    
    static final String AM_PM = "AM/PM";
    static final String AM = "AM";
    static final String PM = "PM";
    static final String JANUARY = "January";
    static final String FEBRUARY = "February";
    static final String MARCH = "March";
    static final String APRIL = "April";
    static final String MAY = "May";
    static final String JUNE = "June";
    static final String JULY = "July";
    static final String AUGUST = "August";
    static final String SEPTEMBER = "September";
    static final String OCTOBER = "October";
    static final String NOVEMBER = "November";
    static final String DECEMBER = "December";
    
    /**
     * The colour names are lowercase English words.
     */
    static final String BLACK = "black";
    static final String BLUE = "blue";
    static final String CYAN= "cyan";
    static final String GREEN= "green";
    static final String MAGENTA= "magenta";
    static final String RED= "red";
    static final String WHITE= "white";
    static final String YELLOW= "yellow";
    
    /**
     * Only lowercase 'a' matches.
     */
    static boolean isA(char c) {
        return c == 'a';
    }
    
    /**
     * These are the three characters that toRealPattern in NumberFormat folds to '#'.
     */
    static boolean isNumberChar(char c) {
        return c == SYMBOL_DIGIT || c == SYMBOL_ZERO || c == SYMBOL_QUEMARK;
    }
    
    /**
     * Only '.' is tested in patterns, while the separator written to output comes from the locale
     * decimal format symbols.
     */
    static boolean isDecimalSeparator(char c) {
        return c == SYMBOL_RADIXPOINT;
    }
    
    /**
     * 'm' satisfies both isDate and isTime, so this test cannot tell month from minute on its own.
     */
    static boolean isDateTime(char c) {
        return isDate(c) || isTime(c);
    }
    
    static boolean isDate(char c) {
        return c == SYMBOL_Y || c == SYMBOL_M || c == SYMBOL_D;
    }
    
    static boolean isTime(char c) {
        return c == SYMBOL_H || c == SYMBOL_M || c == SYMBOL_S;
    }
    
    /**
     * Only ',' is recognised in patterns, whatever the locale's grouping character is.
     */
    static boolean isGroupSeparator(char c) {
        return c == SYMBOL_COMMA;
    }
    
    static boolean isText(char c) {
        return c == SYMBOL_ALTA;
    }
    
    static boolean isFraction(char c) {
        return c == SYMBOL_SLASH;
    }
    
    /**
     * Only lowercase 'e' matches, which agrees with ScienceFormat splitting the pattern on 'e'.
     */
    static boolean isScience(char c) {
        return c == SYMBOL_E;
    }
    
    static boolean isPercent(char c) {
        return c == SYMBOL_PRECENT;
    }

    static String getAmpm() {
        return AM_PM;
    }
    
    /**
     * Looks up the general-format keyword by key Symbols_0 in bos-print-engine.
     */
    static String getGeneral() {
    	return ResManager.loadKDString("G/通用格式","Symbols_0","bos-print-engine",new Object[0]);
    }
    
    /**
     * Months are numbered 1 to 12 and map to English names that are not localised; any other value
     * gives an empty string.
     */
    static String getMonth(int month) {
        switch(month) {
        case 1:
            return JANUARY;
        case 2:
            return FEBRUARY;
        case 3:
            return MARCH;
        case 4:
            return APRIL;
        case 5:
            return MAY;
        case 6:
            return JUNE;
        case 7:
            return JULY;
        case 8:
            return AUGUST;
        case 9:
            return SEPTEMBER;
        case 10:
            return OCTOBER;
        case 11:
            return NOVEMBER;
        case 12:
            return DECEMBER;
        default:
            return "";
        }
    }
    
    /**
     * Day 1 is Sunday through day 7 Saturday. Sunday uses key Symbols_7, while Monday to Saturday
     * use Symbols_1 to Symbols_6. Any other value gives an empty string.
     */
    static String getDay(int day) {
        switch(day) {
        case 1:
        	return ResManager.loadKDString("星期日","Symbols_7","bos-print-engine",new Object[0]);
        case 2:
        	return ResManager.loadKDString("星期一","Symbols_1","bos-print-engine",new Object[0]);
        case 3:
        	return ResManager.loadKDString("星期二","Symbols_2","bos-print-engine",new Object[0]);
        case 4:
        	return ResManager.loadKDString("星期三","Symbols_3","bos-print-engine",new Object[0]);
        case 5:
        	return ResManager.loadKDString("星期四","Symbols_4","bos-print-engine",new Object[0]);
        case 6:
        	return ResManager.loadKDString("星期五","Symbols_5","bos-print-engine",new Object[0]);
        case 7:
        	return ResManager.loadKDString("星期六","Symbols_6","bos-print-engine",new Object[0]);
        default:
            return "";
        }
    }
    
    /**
     * Returns the localised name of red, under key Symbols_8.
     */
    static String getRed1() {
    	return ResManager.loadKDString("红色","Symbols_8","bos-print-engine",new Object[0]);
    }
}
