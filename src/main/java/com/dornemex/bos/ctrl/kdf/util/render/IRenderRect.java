package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.kdf.util.style.Style;

import java.awt.Graphics;
import java.awt.Shape;

/**
 * 可以度量文本首选尺寸的渲染器
 */
public interface IRenderRect extends IBasicRender {

    float getPreferredHeight(Graphics g, Shape clip, String text, Style style, Object extObj);

    float getPreferredWidth(Graphics g, Shape clip, String text, Style style, Object extObj);
}
