/*
 * Paints one TriangleInfo. The triangle's own style is used first, then the cell style, then the
 * default. The renderer fills the background if asked, finds the text centre and angle, and
 * shrinks the font while auto zoom is on. The text is drawn on a copy of the Graphics clipped to
 * the triangle, and the copy is disposed at the end, so the caller's state is untouched.
 */
package com.dornemex.bos.ctrl.kdf.util.render.splitrectangle;

import com.dornemex.bos.ctrl.common.util.StringUtil;
import com.dornemex.bos.ctrl.kdf.util.render.AbstractBasicRender;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * 绘制斜线表头一个三角区域({@link TriangleInfo})的背景和文字。
 * 文字居中于三角形内切圆圆心；倾斜时沿公共端点到对边中点的方向旋转；
 * 自动缩放时逐步缩小字号直到文字框落入三角形内。
 */
public class TriangleTextRender extends AbstractBasicRender {

    /**
     * Auto zoom stops once the size drops to this value or below, even if the text still does not
     * fit; the overflow is then cut by the clip.
     */
    private static final float MIN_FONT_SIZE = 4;

    @Override
    public void draw(Graphics g, Shape clip, Object object, Style cellStyle) {
        TriangleInfo ti = (TriangleInfo) object;
        Point2D[] p = ti.getPoints();
        if (p == null) {
            return;
        }
        Style style = ti.getStyle() != null ? ti.getStyle() : cellStyle;
        if (style == null) {
            style = Styles.getDefaultStyle();
        }
        Graphics2D g2 = (Graphics2D) g.create();
        Shape tri = ti.getAwtShape();
        if (ti.isDrawBackground() && style.getBackground() != null) {
            g2.setColor(style.getBackground());
            g2.fill(tri);
        }
        // a, b and c are the side lengths opposite vertices 0, 1 and 2, and weighting each vertex
        // by its opposite side gives the incentre. For the points (0,0), (3,0) and (0,4), a=5, b=4
        // and c=3, and the centre is (1, 1).
        double a = p[1].distance(p[2]), b = p[0].distance(p[2]), c = p[0].distance(p[1]), sum = a + b + c;
        String text = ti.getText();
        // A zero perimeter, where all three points coincide, skips the text and so avoids dividing
        // by zero.
        if (!StringUtil.isEmptyString(text) && sum > 0) {
            double cx = (a * p[0].getX() + b * p[1].getX() + c * p[2].getX()) / sum;
            double cy = (a * p[0].getY() + b * p[1].getY() + c * p[2].getY()) / sum;
            double angle = 0;
            if (ti.isLean()) {
                angle = Math.atan2((p[1].getY() + p[2].getY()) / 2 - p[0].getY(), (p[1].getX() + p[2].getX()) / 2 - p[0].getX());
                // Folding the angle into the range -90° to 90° keeps the text upright: a median
                // pointing left at 180° becomes 0°.
                if (angle > Math.PI / 2) {
                    angle -= Math.PI;
                } else if (angle < -Math.PI / 2) {
                    angle += Math.PI;
                }
            }
            FontRenderContext frc = g2.getFontRenderContext();
            Font font = style.getFont();
            while (ti.isAutoZoom() && font.getSize2D() > MIN_FONT_SIZE && !fits(tri, font, text, cx, cy, angle, frc)) {
                font = font.deriveFont(font.getSize2D() * 0.9f);
            }
            Color color = style.getFontColor();
            // In black-and-white mode only colours with equal red, green and blue are kept; all
            // others become black.
            if (isBlackWhite() && (color.getRed() != color.getGreen() || color.getGreen() != color.getBlue())) {
                color = Color.BLACK;
            }
            g2.clip(tri);
            // Rotating about the centre before drawing centres the string at (cx, cy) in the
            // turned frame, which is the same box that fits tested.
            g2.rotate(angle, cx, cy);
            g2.setFont(font);
            g2.setColor(color);
            LineMetrics lm = font.getLineMetrics(text, frc);
            g2.drawString(text, (float) (cx - font.getStringBounds(text, frc).getWidth() / 2),
                    (float) (cy + (lm.getAscent() - lm.getDescent()) / 2));
        }
        g2.dispose();
    }

    /** 以(cx, cy)为中心、旋转angle的文字框的四个角是否都在三角形内 */
    private static boolean fits(Shape tri, Font font, String text, double cx, double cy, double angle, FontRenderContext frc) {
        double w = font.getStringBounds(text, frc).getWidth() / 2;
        LineMetrics lm = font.getLineMetrics(text, frc);
        // These are the half width and half height of the text box; the height spans ascent plus
        // descent, the same span draw uses to centre the baseline.
        double h = (lm.getAscent() + lm.getDescent()) / 2;
        AffineTransform at = AffineTransform.getRotateInstance(angle, cx, cy);
        double[] pts = {cx - w, cy - h, cx + w, cy - h, cx + w, cy + h, cx - w, cy + h};
        at.transform(pts, 0, pts, 0, 4);
        for (int i = 0; i < 8; i += 2) {
            if (!tri.contains(pts[i], pts[i + 1])) {
                return false;
            }
        }
        return true;
    }
}
