/*
 * Keeps format settings in the Swing UIManager defaults, under the string keys declared here, so
 * any code that reads those keys sees the same values. Each getter falls back to a default when
 * nothing is stored: Locale.getDefault for the locale, and a new symbols object for decimal and
 * date symbols. The symbol setters ignore null, so they never clear an entry. The constant keys
 * marked for a Map are not read or written by the methods here.
 */
package com.dornemex.bos.ctrl.kdf.util;

import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.UIManager;

/** 
 * 本类中定义了控件中使用的Format的KEY值。
 */
public class CtrlFormatUtilities {	
	
	/**十进制数字Format在Map中对应的KEY值*/
	public static final String DECIMALFORMAT = "decimalFormat";
	
	/**金额Format在Map中对应的KEY值*/
	public static final String CURRENCYFORMAT = "currencyFormat";
	
	/**日期Format在Map中对应的KEY值*/
	public static final String DATEFORMAT = "dateFormat";
	
	/**时间Format在Map中对应的KEY值*/
	public static final String TIMEFORMAT = "timeFormat";	
	
	/**日期时间Format在Map中对应的KEY值*/	
	public static final String DATETIMEFORMAT = "dateTimeFormat";
	
	/**十进制数字SimpleFormat在UIManager中对应的KEY值*/
	public static final String DECIMALFORMATSYMBOLS = "decimalFormatSymbols";

	
	/**日期时间SimpleFormat在UIManager中对应的KEY值*/
	public static final String DATEFORMATSYMBOLS = "dateFormatSymbols";
	
	
	/**时区在Map中对应的KEY值*/
	public static final String TIMEZONE = "timeZone";
	
	/**时区 原版*/
    public static final String ORIGINALTIMEZONE = "timeZone";

		
	/**格式化对象Locale在UIManager对应的KEY值*/
	public static final String FORMATLOCALE = "formatLocale";
	
	/**数值列十进制数字Format在Map中对应的KEY值*/
	public static final String DECIMALFORMAT_FOR_TABLE = "decimalFormatForTable";
	
	/**数值列整数Format在Map中对应的KEY值*/
	public static final String INTEGERFORMAT_FOR_TABLE = "integerFormatForTable";
	
	/**数值列金额Format在Map中对应的KEY值*/
	public static final String CURRENCYFORMAT_FOR_TABLE = "currencyFormatForTable";
	
	/**数值列日期Format在Map中对应的KEY值*/
	public static final String DATEFORMAT_FOR_TABLE = "dateFormatForTable";
	
	/**数值列时间Format在Map中对应的KEY值*/
	public static final String TIMEFORMAT_FOR_TABLE = "timeFormatForTable";
	
	/**数值列日期时间Format在Map中对应的KEY值*/
	public static final String DATETIMEFORMAT_FOR_TABLE = "datetimeFormatForTable";	
	
	/**
	 * 设置当前的格式对象
	 * @param locale 
	 */
	public static void setFormatLoacle(Locale locale){
		// UIDefaults.put with a null value removes the key, so passing null makes getFormatLocale
		// fall back to Locale.getDefault.
		UIManager.put(FORMATLOCALE, locale);
	}
	/**
	 * 返回当前的格式对象
	 * @return locale
	 */
	public static Locale getFormatLocale(){
		// Any non-Locale object stored under this key causes a ClassCastException here.
		Locale ret = (Locale)UIManager.get(FORMATLOCALE);
		if(ret == null){
			ret = Locale.getDefault();
		}
		return ret;
	}
	
	/**
	 * 保存当前的小数格式对象
	 */
	public static void setDecimalFormatSymbols(DecimalFormatSymbols decimalFormatSymbols){
		if(decimalFormatSymbols!=null){
			// A null argument is ignored, so an entry once stored cannot be cleared through this
			// method.
			UIManager.put(DECIMALFORMATSYMBOLS, decimalFormatSymbols);
		}
	}
	
	/**
	 * 保存当前的日期格式对象
	 */
	public static void setDateFormatSymbols(DateFormatSymbols dateFormatSymbols){
		if(dateFormatSymbols!=null){
			UIManager.put(DATEFORMATSYMBOLS, dateFormatSymbols);
		}		
	}
	
	/**
	 * 返回当前的小数格式对象
	 * @return DecimalFormatSymbols 小数格式对象
	 */
	public static DecimalFormatSymbols getDecimalFormatSymbols(){
		Object obj  = UIManager.get(DECIMALFORMATSYMBOLS);
		if(obj!=null){
			return (DecimalFormatSymbols)obj;
		}else{
			// The fallback is a new instance on each call and is not stored, so changes to it are
			// lost. It also uses the JVM default format locale rather than getFormatLocale.
			return new DecimalFormatSymbols();
		}
	}
	
	/**
	 * 返回当前的日期格式对象
	 * @return DateFormatSymbols 日期格式对象
	 */
	public static DateFormatSymbols getDateFormatSymbols(){
		Object obj  = UIManager.get(DATEFORMATSYMBOLS);
		if(obj!=null){
			return (DateFormatSymbols)obj;
		}else{
			// As with decimal symbols, the fallback is new on each call, is not stored and does
			// not use getFormatLocale.
			return new DateFormatSymbols();
		}
	}	

}
