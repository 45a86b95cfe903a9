/*
 * Wraps a Locale with a display alias and keeps three shared instances for simplified Chinese,
 * traditional Chinese and English, looked up through a map keyed by Locale.toString().
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.gui.util;

import java.util.HashMap;
import java.util.Locale;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class Language
{
    private static final Log log = LogFactory.getLog(Language.class);

    public static final Language zh_CN = new Language(Locale.SIMPLIFIED_CHINESE, "SIMPLIFIED_CHINESE");
    public static final Language en = new Language(Locale.ENGLISH, "ENGLISH");
    public static final Language zh_TW = new Language(Locale.TRADITIONAL_CHINESE, "TRADITIONAL_CHINESE");

    // 以 Locale.toString() 为键
    private static HashMap languageMap = new HashMap();

    /**
     * This block runs after the three constants above are built, so it stores non-null values;
     * declaring them below it would put nulls in the map.
     */
    static
    {
        languageMap.put(Locale.SIMPLIFIED_CHINESE.toString(), zh_CN);
        languageMap.put(Locale.TRADITIONAL_CHINESE.toString(), zh_TW);
        languageMap.put(Locale.ENGLISH.toString(), en);
    }

    public final static Language[] SUPPORT_LANGUAGES = { zh_CN, zh_TW, en };

    private static final String BOS_PRINT_ENGINE = "bos-print-engine";

    private Locale _loacle;

    private String _alias;

    public Language(Locale loacle, String alias)
    {
        _loacle = loacle;
        _alias = alias;
    }

    /**
     * A null or unlisted locale gives null, since the map holds no null key.
     */
    public static Language getLanguage(Locale locale)
    {
        Language l = (Language) languageMap.get(locale != null ? locale.toString() : null);
        return l;
    }

    /**
     * Expects the Locale.toString() form, such as "zh_CN" or "en"; a string like "zh-CN" or a null
     * gives null.
     */
    public static Language getLanguage(String locale)
    {
        Language l = (Language) languageMap.get(locale);
        return l;
    }

    public String getAlias()
    {
        return _alias;
    }

    public Locale getLocale()
    {
        return _loacle;
    }

    public String toString()
    {
        return _alias;
    }
}
