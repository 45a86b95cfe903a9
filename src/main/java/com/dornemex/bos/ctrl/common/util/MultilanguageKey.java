package com.dornemex.bos.ctrl.common.util;

/**
 * Multi-language key bean
 */
public class MultilanguageKey
{

    /**
     * The attribute value is a key or not. <br/>
     * If its value start with "#key:", then the value is true, other false.
     */
    private boolean isKeyField = false;
    /**
     * Holds the text after "#key:" when isKey is true. Otherwise it is the locale-resolved
     * attribute value, which may be null.
     */
    private String attrValue;

    public boolean isKey()
    {
        return isKeyField;
    }

    public void setIsKey(boolean isKey)
    {
        this.isKeyField = isKey;
    }

    public String getAttrValue()
    {
        return attrValue;
    }

    public void setAttrValue(String value)
    {
        this.attrValue = value;
    }
}
