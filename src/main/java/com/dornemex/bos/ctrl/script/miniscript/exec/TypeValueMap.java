/*
 * Ranks numeric types for SystemObject.matchClassType: byte 0 up to BigDecimal 7, with each
 * primitive sharing its wrapper's rank and Object at the top. An argument may fill a parameter
 * only of strictly higher rank, and any class not listed gets -1.
 */
package com.dornemex.bos.ctrl.script.miniscript.exec;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public final class TypeValueMap{
    private static final int TYPE_SUPERNAL = 2147483647;
    public static final int TYPE_UNKNOW = -1;
    private static final Map typeValueMap = new HashMap();

    static {
    	//0-7 越大 范围越大
        typeValueMap.put(byte.class, Integer.valueOf(0));
        typeValueMap.put(Byte.class, Integer.valueOf(0));
        typeValueMap.put(char.class, Integer.valueOf(1));
        typeValueMap.put(Character.class, Integer.valueOf(1));
        typeValueMap.put(short.class, Integer.valueOf(2));
        typeValueMap.put(Short.class, Integer.valueOf(2));
        typeValueMap.put(int.class, Integer.valueOf(3));
        typeValueMap.put(Integer.class, Integer.valueOf(3));
        typeValueMap.put(long.class, Integer.valueOf(4));
        typeValueMap.put(Long.class, Integer.valueOf(4));
        typeValueMap.put(float.class, Integer.valueOf(5));
        typeValueMap.put(Float.class, Integer.valueOf(5));
        typeValueMap.put(double.class, Integer.valueOf(6));
        typeValueMap.put(Double.class, Integer.valueOf(6));
        typeValueMap.put(BigDecimal.class, Integer.valueOf(7));
        typeValueMap.put(Object.class, Integer.valueOf(2147483647));
    }

    /**
     * Matches the exact class only, so subclasses such as BigInteger or AtomicInteger get -1.
     */
    public static final int getTypeValue(Class cl)
    {
        Integer v = (Integer)typeValueMap.get(cl);
        if(v != null)
            return v.intValue();
        else
            return TYPE_UNKNOW;
    }
}
