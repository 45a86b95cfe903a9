/*
 * Collects the laid-out rows of one cell and applies one shared rotation and shrink rate to all of
 * them. The extent queries compute each row's transformed corners, so layout code can measure the
 * whole block or a single line and then shift rows with the move methods before draw. draw applies
 * the same transform around each row's baseline point that corners assumes, so the measured bounds
 * match what is painted.
 */
package com.dornemex.bos.ctrl.kdf.util.render.layout;

import com.dornemex.bos.ctrl.kdf.util.style.Style;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 单元格内已排好的行的集合。每行绕其基线起点旋转rotate度(正值顺时针)，
 * 并以缩放比例绕同一点缩小；范围计算都基于旋转、缩放后的行框。
 */
public class CellTextArea {

    private final Shape clip;
    /**
     * Rows keep insertion order, and the line index taken by the single-line methods is a position
     * in this list.
     */
    private final List<SureRow> rows = new ArrayList<SureRow>();
    private double rotate;
    /**
     * A rate of 1 means no shrinking; the rate scales advance, ascent and descent around the
     * baseline point.
     */
    private double shrinkRate = 1;

    public CellTextArea(Shape clip, Style style) {
        this.clip = clip;
    }

    public void setRotate(double rotate) {
        this.rotate = rotate;
    }

    public void setShrinkRate(double shrinkRate) {
        this.shrinkRate = shrinkRate;
    }

    public void addRow(SureRow row) {
        rows.add(row);
    }

    public List<SureRow> getRows() {
        return rows;
    }

    /** 行框的四个角：下标0..3为x，4..7为y */
    private double[] corners(SureRow row) {
        // Local x runs along the baseline and local y points down from it, so ascent is negative.
        // With rotate 90, a row of advance 20 at (0, 0) ends at (0, 20), because positive angles
        // turn clockwise when y points down.
        double a = Math.toRadians(rotate), cos = Math.cos(a), sin = Math.sin(a);
        double adv = row.getAdvance() * shrinkRate;
        double asc = row.getAscent() * shrinkRate, desc = row.getDescent() * shrinkRate;
        Point2D.Double p = row.getPoint();
        double[] r = new double[8];
        double[] along = {0, adv, 0, adv};
        double[] down = {-asc, -asc, desc, desc};
        for (int i = 0; i < 4; i++) {
            r[i] = p.x + along[i] * cos - down[i] * sin;
            r[i + 4] = p.y + along[i] * sin + down[i] * cos;
        }
        return r;
    }

    private double extent(int from, int to, boolean isX, boolean max) {
        // With no rows in the range the result stays at this starting value: MAX_VALUE for a
        // minimum and -MAX_VALUE for a maximum.
        double ret = max ? -Double.MAX_VALUE : Double.MAX_VALUE;
        for (int i = from; i < to; i++) {
            double[] c = corners(rows.get(i));
            for (int k = 0; k < 4; k++) {
                double v = c[isX ? k : k + 4];
                ret = max ? Math.max(ret, v) : Math.min(ret, v);
            }
        }
        return ret;
    }

    public double getMinX() {
        return extent(0, rows.size(), true, false);
    }

    public double getMaxX() {
        return extent(0, rows.size(), true, true);
    }

    public double getMinY() {
        return extent(0, rows.size(), false, false);
    }

    public double getMaxY() {
        return extent(0, rows.size(), false, true);
    }

    public double getLineMinX(int i) {
        return extent(i, i + 1, true, false);
    }

    public double getLineMaxX(int i) {
        return extent(i, i + 1, true, true);
    }

    public double getLineMinY(int i) {
        return extent(i, i + 1, false, false);
    }

    public double getLineMaxY(int i) {
        return extent(i, i + 1, false, true);
    }

    public void moveAllX(double dx) {
        for (int i = 0; i < rows.size(); i++) {
            moveLineX(i, dx);
        }
    }

    public void moveAllY(double dy) {
        for (int i = 0; i < rows.size(); i++) {
            moveLineY(i, dy);
        }
    }

    public void moveLineX(int i, double dx) {
        // This changes the row's own point object, which getPoint hands out by reference, so the
        // row itself moves.
        rows.get(i).getPoint().x += dx;
    }

    public void moveLineY(int i, double dy) {
        rows.get(i).getPoint().y += dy;
    }

    /**
     * 在裁剪区内绘制所有行，结束后恢复Graphics2D的裁剪区和变换
     */
    public void draw(Graphics2D g2d) {
        Shape oldClip = g2d.getClip();
        AffineTransform oldTransform = g2d.getTransform();
        // The cell clip is intersected with the current clip rather than replacing it.
        g2d.clip(clip);
        for (SureRow row : rows) {
            Point2D.Double p = row.getPoint();
            // Translating, rotating, scaling and translating back turns and shrinks the row about
            // its baseline point, matching corners; the transform is reset after each row so the
            // transforms do not accumulate.
            g2d.translate(p.x, p.y);
            g2d.rotate(Math.toRadians(rotate));
            g2d.scale(shrinkRate, shrinkRate);
            g2d.translate(-p.x, -p.y);
            row.draw(g2d);
            g2d.setTransform(oldTransform);
        }
        g2d.setClip(oldClip);
    }
}
