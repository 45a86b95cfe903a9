/*
 * Base class for one laid-out row: subclasses supply the width and vertical metrics and draw
 * themselves at a baseline point that layout code moves.
 */
package com.dornemex.bos.ctrl.kdf.util.render.layout;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * 已确定内容的一行，在其基线起点{@link #getPoint()}处绘制
 */
public abstract class SureRow {

    /**
     * getPoint returns this object itself, so changes made through it move the row.
     */
    protected Point2D.Double point = new Point2D.Double();

    public Point2D.Double getPoint() {
        return point;
    }

    public void setX(double x) {
        point.x = x;
    }

    public void setY(double y) {
        point.y = y;
    }

    public abstract double getAdvance();

    public abstract double getAscent();

    public abstract double getDescent();

    public abstract void draw(Graphics2D g2d);
}
