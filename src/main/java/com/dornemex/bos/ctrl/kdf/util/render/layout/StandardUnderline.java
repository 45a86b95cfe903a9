/*
 * Draws an underline as one horizontal stroke from x1 to x2 at height y, then restores the
 * previous stroke so the caller's line settings are unchanged.
 */
package com.dornemex.bos.ctrl.kdf.util.render.layout;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * 下划线：在给定基线位置画一条给定粗细的实线
 */
public class StandardUnderline {

    /** 默认的实线下划线 */
    public static final StandardUnderline DefaultUnderline = new StandardUnderline();

    public void drawUnderline(Graphics2D g2d, float thickness, float x1, float x2, float y) {
        Stroke old = g2d.getStroke();
        g2d.setStroke(new BasicStroke(thickness));
        g2d.draw(new Line2D.Float(x1, y, x2, y));
        g2d.setStroke(old);
    }
}
