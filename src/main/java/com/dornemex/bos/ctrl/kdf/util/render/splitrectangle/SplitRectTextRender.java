/*
 * Draws a split cell: for each triangle of an ISplitRectInfo it renders the text through one
 * TriangleTextRender shared by all instances. It then draws the line that follows that triangle.
 */
package com.dornemex.bos.ctrl.kdf.util.render.splitrectangle;

import com.dornemex.bos.ctrl.kdf.util.render.AbstractBasicRender;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * 绘制被斜线分割的矩形的文字.
 *
 */
public class SplitRectTextRender extends AbstractBasicRender
{

    private static TriangleTextRender triangleTextRender = new TriangleTextRender();

    /**
     * 绘制被斜线分割的文字.
     * @param g 绘图器 Graphics
     * @param clip 绘制的区域 Shape
     * @param object 必须是 ISplitRectInfo 对象
     * @param style 风格样式
     */
    @Override
    public void draw(Graphics g, Shape clip, Object object, Style style)
    {
        if(object == null || !(object instanceof ISplitRectInfo))
            throw new IllegalArgumentException("object must be ISplitRectangleInfo type");
        ISplitRectInfo info = (ISplitRectInfo)object;
        Rectangle2D rect = clip.getBounds2D();
        int size = info.size();
        // There is one fewer line than triangles, so the loop draws line i after triangle i, and
        // the last triangle is drawn alone after the loop.
        for(int i = 0; i < size - 1; i++)
        {
            TriangleInfo ti = info.getTriangleInfo(rect, i);
            triangleTextRender.draw(g, clip, ti, style);
            Style st = ti.getStyle();
            g.setColor(getLineColor(st));
            ((Graphics2D)g).draw(info.getLine(rect, i));
        }
        
        triangleTextRender.draw(g, clip, info.getTriangleInfo(rect, size - 1), style);
    }

    /**
     * Uses the triangle's own left border color, falling back to black when it has no style or
     * that border is null.
     */
    private Color getLineColor(Style style)
    {
        if (style == null || style.isNullBorder(Styles.Position.LEFT)) 
            return Color.BLACK;
        return style.getBorderColor(Styles.Position.LEFT);
    }
   
       
}
