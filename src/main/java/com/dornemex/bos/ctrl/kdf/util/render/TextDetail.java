/*
 * Holds what one text drawing needs and passes itself to a new CommonLayout on each draw call. The
 * alignment, rotation, line spacing, wrap and shrink getters all read the cell style directly, so
 * setCellStyle must be called before any of them.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.kdf.util.render.layout.CommonLayout;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.text.AttributedString;

/**
 * 一次文本绘制的内容(带格式文本或纯文本)及单元格样式，由{@link CommonLayout}排版绘制。
 * 带格式文本和纯文本互斥：设置其一即清除另一个。
 */
public class TextDetail {

    private AttributedString text;
    private String source;
    private Style cellStyle;

    public void draw(Graphics2D g2d, Shape clip) {
        // A new layout object is built for every call, so no layout instance is shared between
        // draws.
        new CommonLayout().draw(g2d, clip, this);
    }

    public AttributedString getText() {
        return text;
    }

    public void setText(AttributedString text) {
        this.text = text;
        this.source = null;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
        this.text = null;
    }

    public Style getCellStyle() {
        return cellStyle;
    }

    public void setCellStyle(Style cellStyle) {
        this.cellStyle = cellStyle;
    }

    public Styles.HorizontalAlignment getHAlign() {
        // Reads straight from the cell style with no null check.
        return cellStyle.getHorizontalAlign();
    }

    public Styles.VerticalAlignment getVAlign() {
        return cellStyle.getVerticalAlign();
    }

    public int getRotate() {
        return cellStyle.getRotation();
    }

    public float getLineSpace() {
        return cellStyle.getLinespacing();
    }

    public boolean isAutoWrap() {
        return cellStyle.isWrapText();
    }

    public boolean isAutoShrink() {
        return cellStyle.isShrinkText();
    }
}
