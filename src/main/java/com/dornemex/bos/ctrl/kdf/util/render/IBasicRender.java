/*
 * Declares the single call that draws a value inside a shape with a style; CurrencyEditorRenderer
 * is one implementation.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.kdf.util.style.Style;

import java.awt.Graphics;
import java.awt.Shape;

/**
 * 在区域内按样式绘制一个值的渲染器
 */
public interface IBasicRender {

    void draw(Graphics g, Shape clip, Object value, Style style);
}
