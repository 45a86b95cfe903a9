/*
 * Holds one header or footer line as display text, a saved origin text and a StyleAttributes.
 * setText clears the origin. getOriginText falls back to the text when the origin is null or
 * empty, and toString returns that result. equals and hashCode use only the text and the style,
 * never the origin.
 */
package com.dornemex.bos.ctrl.kdf.headfootdesigner;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.StyleParser;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.io.Serializable;

import org.dom4j.Element;

/**
 * 页眉页脚行信息
 * 
 */
public class HeadFootRow implements Serializable
{

    private static final long serialVersionUID = 1255340217252535483L;

    //文本信息
    private String text;

    //保存的实际值
    private String originText;

    //样式信息
    private StyleAttributes sa;

    public HeadFootRow()
    {
        // Chains to the one-argument constructor, giving empty text and the style from
        // Styles.getDefaultSA.
        this("");
    }

    public HeadFootRow(String theText)
    {
        this(theText, Styles.getDefaultSA());
    }

    public HeadFootRow(String text, StyleAttributes sa)
    {
        this.text = text;
        // The origin starts unset, so getOriginText returns the text until setOriginText is
        // called.
        this.originText = null;
        this.sa = sa;
    }

    public HeadFootRow(HeadFootRow row)
    {
        this.text = row.text;
        this.originText = row.originText;
        // The copy gets its style from Styles.getSA. When the source row has no style,
        // getDefaultSSA is passed in its place.
        this.sa = Styles.getSA(row.getSA() == null ? Styles.getDefaultSSA() : row.getSA());
    }

    /**
     * 返回行style
     * 
     */
    public StyleAttributes getSA()
    {
        return sa;
    }

    /**
     * 返回文本信息
     * 
     */
    public String getText()
    {
        return text;
    }

    /**
     * 设置行样式
     * 
     */
    public void setSA(StyleAttributes sa)
    {
        this.sa = sa;
    }

    /**
     * 设置文本信息
     * 
     */
    public void setText(String string)
    {
        this.text = string;
        // Setting new text drops the saved origin, so toString shows the new text until
        // setOriginText is called again.
        this.originText = null;
    }

    public String toString()
    {
        return this.getOriginText();
    }

    public int hashCode()
    {
        // Both text and sa are dereferenced here, so a row needs non-null values for both before
        // it is hashed.
        return this.text.hashCode() ^ this.sa.hashCode();
    }

    public boolean equals(Object o)
    {
        if(o instanceof HeadFootRow){
            HeadFootRow r = (HeadFootRow)o;
            // originText takes no part in the comparison, so rows that differ only in origin are
            // equal.
            if(r.getText().equals(this.getText()) && r.getSA().equals(this.getSA())){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * 从Xml节点中加载行信息
     * 
     * @param eleRow
     *            节点
     * @return 是否加载成功
     */
    public boolean readFromXmlNode(Element eleRow)
    {
        // eleRow must not be null, because its name is read with no check.
        if(eleRow.getName().equals("HeadFootRow")){
            // dom4j's elementText returns null when there is no Text child, and the row's text
            // then becomes null.
            String text = eleRow.elementText("Text");
            StyleAttributes sa = StyleParser.parseSA(eleRow.element("Style"));
            // setText clears originText, so setOriginText has to come after it for the loaded text
            // to stay as the origin.
            this.setText(text);
            this.setOriginText(text);
            this.setSA(sa);
            return true;
        }
        return false;
    }
    
    /**
    * @param originText 要设置的 originText。
    */
    public void setOriginText(String originText)
    {
        this.originText = originText;
    }

    /**
    * @return 返回 originText。
    */
    public String getOriginText()
    {        
        // For example, with origin null or "" and text "Page 1", this returns "Page 1".
        if(StringUtil.isEmptyString(originText)){
            return getText();
        }else{
            return originText;
        }        
    }
    
}
