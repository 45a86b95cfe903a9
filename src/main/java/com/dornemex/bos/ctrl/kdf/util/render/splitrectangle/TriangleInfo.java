/*
 * A plain holder for one triangle of a split cell header. getAwtShape builds the outline from the
 * points, and the flags tell the renderer whether to fill the background, tilt the text and shrink
 * it to fit.
 */
package com.dornemex.bos.ctrl.kdf.util.render.splitrectangle;

import com.dornemex.bos.ctrl.kdf.util.style.Style;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * 斜线表头中一个三角区域：三个顶点(第一个为斜线的公共端点)、文字和显示设置
 */
public class TriangleInfo {

    private Point2D[] points;
    private Style style;
    private String text;
    private boolean autoZoom;
    private boolean drawBackground;
    /**
     * When set, the text is rotated along the line from the first vertex to the midpoint of the
     * opposite side.
     */
    private boolean lean;

    public Point2D[] getPoints() {
        return points;
    }

    public void setPoints(Point2D[] points) {
        this.points = points;
    }

    /**
     * 三角形的多边形；尚未设置顶点时为空形状
     */
    public Shape getAwtShape() {
        Path2D.Double path = new Path2D.Double();
        if (points != null) {
            // Only the first three points are used, and the array needs at least three entries or
            // this throws.
            path.moveTo(points[0].getX(), points[0].getY());
            path.lineTo(points[1].getX(), points[1].getY());
            path.lineTo(points[2].getX(), points[2].getY());
            // Closing the path makes the shape an area that can be filled, used as a clip and
            // tested with contains.
            path.closePath();
        }
        return path;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isAutoZoom() {
        return autoZoom;
    }

    public void setAutoZoom(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    public boolean isDrawBackground() {
        return drawBackground;
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    public boolean isLean() {
        return lean;
    }

    public void setLean(boolean lean) {
        this.lean = lean;
    }
}
