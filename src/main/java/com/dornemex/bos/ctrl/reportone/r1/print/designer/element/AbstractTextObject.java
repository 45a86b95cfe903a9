/*
 * Base for text print objects that holds the literal text, the character-division count and a
 * lazily created DivideModel. Literal text can be edited only while the object is not bound to
 * data, so binding a data source makes the text read-only in the editor.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.designer.element;

import com.dornemex.bos.ctrl.kdf.util.render.r1print.DivideModel;
import com.dornemex.bos.ctrl.kdf.util.render.r1print.ICurrencySupport;
import com.dornemex.bos.ctrl.kdf.util.render.r1print.IDivideCharacterSupport;

import java.awt.Rectangle;

/**
 * 文本对象
 */
public abstract class AbstractTextObject extends AbstractR1PrintObjectWidthData
        implements IDivideCharacterSupport,
            ICurrencySupport {

    /**
     * Starts as an empty string, so getText returns non-null until setText is given null.
     */
    protected String text = ""; //$NON-NLS-1$

    /**
     * Stays -1 until setDivideCharNums is called.
     */
    private int divideChar = -1;

    private DivideModel divideModel;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * 取编辑框大小和位置（ 左上角为原点）
     * 
     * @return 编辑框大小和位置 ,如果不需编辑错返回null
     */
    public Rectangle getEditorBound() {
        return null;
    }

    public void setEditedValue(Object obj) {
        // Casts directly, so a non-String value throws ClassCastException; null passes through and
        // clears the text to null.
        setText((String) obj);
    }

    public boolean isCanEdit() {
        // Editable only while isBindData is false, i.e. the data source's ds string is empty.
        return !isBindData();
    }

    public int getDivideCharNums() {
        return divideChar;
    }

    public void setDivideCharNums(int divideCharNums) {
        this.divideChar = divideCharNums;
    }

    public DivideModel getDivideModel() {
        // Built on first read so callers can change the model without a null check.
        if (divideModel == null) {
            divideModel = new DivideModel();
        }
        return divideModel;
    }

    public void setDivideModel(DivideModel divideModel) {
        this.divideModel = divideModel;
    }
}
