/*
 * Abstract base for value formatters: the static parseData turns raw text into a typed Variant by
 * trying decimal, then boolean, then (optionally) calendar parsing. It falls back to the text as a
 * string. The one-argument format, format4Print and formatStyle methods forward to abstract
 * overloads with the flag set to true. Subclasses supply those overloads and toStringFormat.
 */
package com.dornemex.bos.ctrl.common.digitalstyle;

import com.dornemex.bos.ctrl.common.variant.SyntaxErrorException;
import com.dornemex.bos.ctrl.common.variant.Util;
import com.dornemex.bos.ctrl.common.variant.Variant;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;

import java.util.Calendar;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public abstract class Format{
	
	private static final Log log;
	
	static
    {
		log = LogFactory.getLog(Format.class);
    }
	static final int TYPE_CONSTANT = -1;
    static final int TYPE_NUMBER = 1;
    static final int TYPE_DATETIME = 2;
    static final int TYPE_TEXT = 3;
    static final int TYPE_GENERAL = 4;
    static final int TYPE_FRACTION = 5;
    static final int TYPE_SCIENCE = 6;

    public Format()
    {
    }

    public static Variant parseData(String data, boolean parseDate)
    {
    	// Parsing uses the trimmed text, but the string fallback keeps the caller's original
    	// spacing; empty or whitespace-only input skips every parse attempt.
    	Variant var = new Variant(data, Variant.VT_STRING);
        String trimedData = data.trim();
        try
        {
            if(trimedData.length() != 0)
                var = Variant.getBufferedDecimal(trimedData);
        }
        catch(SyntaxErrorException see)
        {
        	log.error(see);
            try
            {
                // The argument is evaluated before setObject runs, so if stringToBoolean throws,
                // var is still the original string Variant.
                var.setObject(Boolean.valueOf(Util.stringToBoolean(trimedData)), Variant.VT_BOOLEAN);
            }
            catch(SyntaxErrorException see2)
            {
            	log.error(see2);
                // Calendar parsing runs only when the caller asks for it, and only after both the
                // number and boolean attempts have failed.
                if(parseDate)
                    try
                    {
                        Calendar cal = Variant.getBufferedCalendar(trimedData);
                        var = new Variant(cal, Variant.VT_CALENDAR);
                    }
                    catch(SyntaxErrorException see3)
                    {
                    	log.error(see3);
                    }
            }
        }
        return var;
    }

    public boolean formatStyle(Variant obj, StyleAttributes retSa)
    {
        // Passes true for the flag; each subclass decides what the flag means.
        return formatStyle(obj, retSa, true);
    }

    public FormatResult format(Variant obj)
    {
        return format(obj, true);
    }

    public FormatResult format4Print(Variant obj)
    {
        // Same forwarding as format, but to the print variant.
        return format4Print(obj, true);
    }

    public abstract boolean formatStyle(Variant variant, StyleAttributes styleattributes, boolean flag);

    public abstract FormatResult format(Variant variant, boolean flag);

    public abstract FormatResult format4Print(Variant variant, boolean flag);

    /**
     * Subclasses return their format description as text.
     */
    public abstract String toStringFormat();
}
