/*
 * Draws a cell's value as text by sending it to one of three renderers, chosen by getStyleType
 * from the style flags. The renderers are created on first use, and each is given this object's
 * black-and-white flag every time it is fetched. shareInstance returns one shared object that is
 * created on its first call. Preferred height is computed only for wrapping-type styles and is 0
 * otherwise.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.style.Style;

import java.awt.Graphics;
import java.awt.Shape;

public class CellTextRender extends AbstractBasicRender
{

    protected TextRender complexRender;
    protected SimpleTextRender simpleRender;
    protected TextAreaRender textAreaRender;

    private static CellTextRender instance;

    public static CellTextRender shareInstance()
    {
        // The shared object is created on the first call, and the same object is returned after
        // that.
        if(instance == null)
        {
            instance = new CellTextRender();
        }
        return instance;
    }

    private TextRender getComplexRender()
    {
        if(complexRender == null)
        {
            complexRender = new TextRender();
        }
        // The flag is copied on every fetch, so setBlackWhite on this render reaches the delegate
        // at its next use.
        complexRender.setBlackWhite(isBlackWhite());
        return complexRender;
    }

    private SimpleTextRender getSimpleRender()
    {
        if(simpleRender == null)
        {
            simpleRender = new SimpleTextRender();
        }
        simpleRender.setBlackWhite(isBlackWhite());
        return simpleRender;
    }

    private TextAreaRender getTextAreaRender()
    {
        if(textAreaRender == null)
        {
            textAreaRender = new TextAreaRender();
        }
        textAreaRender.setBlackWhite(isBlackWhite());
        return textAreaRender;
    }

    private int getStyleType(Style style)
    {
        // Type 0 is plain text with clipping on and wrapping off. Type 1 is plain text with
        // wrapping on or clipping off. Type 2 is any style with shrink, rotation, strikethrough or
        // underline. For example, underlined wrapping text is type 2.
        if(!(style.isShrinkText()) && (style.getRotation() == 0)
                && !(style.isStrikeThrough()) && !(style.isUnderline()))
        {
            if(!(style.isWrapText()) && (style.isClip()))
                return 0;
            return 1;
        }
        return 2;
    }

    public void setIsClipString(boolean isClipString)
    {
        // Affects only the simple renderer, creating it if needed, so it applies only to type 0
        // styles.
        getSimpleRender().setIsClipString(isClipString);
    }

    public void setKeepClip(boolean b)
    {
        getSimpleRender().setKeepClip(b);
    }

    public void draw(Graphics g, Shape clip, Object object, Style style)
    {

        if(null == object)
            return;

        // Any non-null object is drawn as its String.valueOf form.
        String text = getText(object);

        // Empty text (by StringUtil.isEmptyString) draws nothing.
        if(StringUtil.isEmptyString(text))
        {
            return;
        }

        int type = getStyleType(style);
        if(type == 0)
        {
            getSimpleRender().draw(g, clip, text, style);
        }
        else if(type == 1)
        {
            getTextAreaRender().draw(g, clip, text, style);
        }
        else
        {
            getComplexRender().draw(g, clip, text, style);
        }
    }

    public String getText(Object text)
    {
        return ((text == null) ? null : String.valueOf(text));
    }

    public float getPreferredHeight(Graphics g, Shape clip, String text, Style style,Object extObj)
    {
        float height = 0.0F;
        if(StringUtil.isEmptyString(text))
        {
            return height;
        }

        // Types 0 and 2 leave the height at 0, while the inherited getPreferredWidth still
        // measures the text.
        int type = this.getStyleType(style);
        if(type==1){//只要开启了换行可以显示多行文本 其他情况都是1行
            height = getTextAreaRender().getPreferredHeight(g, clip, text, style);
        }

        return height;
    }
}
