/*
 * Converts Chinese text between simplified and traditional script by delegating to
 * kd.bos.lang.STConverter, answering null for null input instead of passing it on.
 */
package com.dornemex.bos.ctrl.common.util;

/**
 * simplified vs traditional chinese converter. usage:
 * 
 * System.out.println(STConverter.tc2sc("繁體中文"));
 */
public class STConverter
{
    public static String sc2tc(String text)
    {
        if (text == null)
            return null;
        return kd.bos.lang.STConverter.sc2tc(text);

    }

    /**
     * The level is handed to the platform converter unchanged.
     */
    public static String sc2tc(String text, int level)
    {
        if (text == null)
            return null;
        return kd.bos.lang.STConverter.sc2tc(text, level);
    }

    public static String tc2sc(String text)
    {
        if (text == null)
            return null;
        return kd.bos.lang.STConverter.tc2sc(text);
    }

    public static String tc2sc(String text, int level)
    {
        if (text == null)
            return null;
        return kd.bos.lang.STConverter.tc2sc(text, level);
    }
}
