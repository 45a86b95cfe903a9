/*
 * Draws the border lines of one table cell onto a Graphics2D. draw checks the side mask in
 * BorderInfo. For each of the four straight sides, drawSide asks the optional IBorderHolder for
 * the neighbouring cell's style and paints the neighbour's facing border instead when it is wider.
 * The two diagonals go straight to drawLine, which picks the stroke, colour and inward offset. The
 * blackWhite flag, set beforehand, turns every non-grey border colour black, and draw restores the
 * caller's colour and stroke at the end.
 */
package com.dornemex.bos.ctrl.kdf.util.render;

import com.dornemex.bos.ctrl.kdf.util.style.LineStyle;
import com.dornemex.bos.ctrl.kdf.util.style.PenStyle;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * 单元格边框渲染器。边线画在矩形之内(线宽的一半向内偏移)；
 * 与相邻单元格共用的边取两者中较宽的一条(相邻单元格样式由{@link IBorderHolder}提供)。
 */
public class BorderRender {

    /**
     * Side flags are distinct powers of two, so a BorderInfo mask can combine them; for example,
     * TOP plus LEFT gives 3.
     */
    public static final int TOP = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 4;
    public static final int BOTTOM = 8;
    /** 左上到右下的斜线 */
    public static final int DIAGONAL_LEFT = 16;
    /** 右上到左下的斜线 */
    public static final int DIAGONAL_RIGHT = 32;

    private boolean blackWhite;
    private IBorderHolder holder;

    public void setBlackWhite(boolean isBlackWhite) {
        this.blackWhite = isBlackWhite;
    }

    public void setHolder(IBorderHolder holder) {
        this.holder = holder;
    }

    public void draw(Graphics2D g2d, Rectangle2D rect, BorderInfo info, Style style) {
        if (style == null) {
            return;
        }
        double x = rect.getX(), y = rect.getY(), x2 = rect.getMaxX(), y2 = rect.getMaxY();
        // The caller's colour and stroke are saved here and put back after all sides, because
        // drawLine changes both.
        Color oldColor = g2d.getColor();
        Stroke oldStroke = g2d.getStroke();
        if (info.has(TOP)) {
            // The last two arguments give the inward direction: the top edge shifts down by (0,
            // 1), so its line lies inside the cell.
            drawSide(g2d, style, Styles.Position.TOP, info, Styles.Dir.NORTH, Styles.Position.BOTTOM, x, y, x2, y, 0, 1);
        }
        if (info.has(LEFT)) {
            drawSide(g2d, style, Styles.Position.LEFT, info, Styles.Dir.WEST, Styles.Position.RIGHT, x, y, x, y2, 1, 0);
        }
        if (info.has(RIGHT)) {
            drawSide(g2d, style, Styles.Position.RIGHT, info, Styles.Dir.EAST, Styles.Position.LEFT, x2, y, x2, y2, -1, 0);
        }
        if (info.has(BOTTOM)) {
            drawSide(g2d, style, Styles.Position.BOTTOM, info, Styles.Dir.SOUTH, Styles.Position.TOP, x, y2, x2, y2, 0, -1);
        }
        if (info.has(DIAGONAL_LEFT)) {
            // Diagonals have no neighbour to compare with, so they are drawn with zero offset,
            // straight from corner to corner.
            drawLine(g2d, style, Styles.Position.DIAGONALLEFT, x, y, x2, y2, 0, 0);
        }
        if (info.has(DIAGONAL_RIGHT)) {
            drawLine(g2d, style, Styles.Position.DIAGONALRIGHT, x2, y, x, y2, 0, 0);
        }
        g2d.setColor(oldColor);
        g2d.setStroke(oldStroke);
    }

    /** 本单元格在pos的边与相邻单元格在opposite的边取较宽者，(dx, dy)为向内的方向 */
    private void drawSide(Graphics2D g2d, Style style, Styles.Position pos, BorderInfo info, Styles.Dir dir,
            Styles.Position opposite, double x1, double y1, double x2, double y2, int dx, int dy) {
        // Without a holder, or when the holder reports no neighbour, the cell's own style is used.
        Style around = holder == null ? null : holder.getVirtualCellStyle(info.getRow(), info.getCol(), dir);
        // Only a strictly wider neighbour line replaces this cell's border, so ties keep the
        // cell's own; widths 1 and 2 give the neighbour's 2-pixel line.
        if (around != null && around.getBorderLineStyle(opposite).getWidth() > style.getBorderLineStyle(pos).getWidth()) {
            style = around;
            pos = opposite;
        }
        drawLine(g2d, style, pos, x1, y1, x2, y2, dx, dy);
    }

    private void drawLine(Graphics2D g2d, Style style, Styles.Position pos, double x1, double y1, double x2, double y2, int dx, int dy) {
        LineStyle line = style.getBorderLineStyle(pos);
        if (line.isNullBorder()) {
            return;
        }
        float width = line.getWidth();
        Color color = style.getBorderColor(pos);
        // In black-and-white mode a colour counts as grey only when red, green and blue are equal;
        // any other colour, and a missing colour, becomes black.
        if (color == null || blackWhite && (color.getRed() != color.getGreen() || color.getGreen() != color.getBlue())) {
            color = Color.BLACK;
        }
        PenStyle pen = style.getBorderPenStyle(pos);
        // With no pen style, a plain solid stroke of the line width with butt caps and mitre joins
        // is used.
        g2d.setStroke(pen == null ? new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER) : pen.toStroke(width));
        g2d.setColor(color);
        // Shifting by half the width along (dx, dy) puts the whole stroke inside the rectangle: a
        // 2-pixel top line at y=10 is centred at y=11 and covers 10 to 12.
        double off = width / 2.0;
        g2d.draw(new Line2D.Double(x1 + dx * off, y1 + dy * off, x2 + dx * off, y2 + dy * off));
    }

    /**
     * 一个单元格要画的边：单元格的行、列和边的掩码({@link #TOP}、{@link #LEFT}等之和)
     */
    public static class BorderInfo {

        private final int row;
        private final int col;
        private final int sides;

        public BorderInfo(int row, int col, int sides) {
            this.row = row;
            this.col = col;
            this.sides = sides;
        }

        public int getRow() {
            return row;
        }

        public int getCol() {
            return col;
        }

        /**
         * True when any bit of side is in the mask; with sides 5 (TOP plus RIGHT), has(RIGHT) is
         * true and has(LEFT) is false.
         */
        public boolean has(int side) {
            return (sides & side) != 0;
        }
    }
}
