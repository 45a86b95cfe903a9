/*
 * Checks the layout pieces behind wrapped and turned text. TextLineBreaker advances a position
 * through the text row by row within a given width, and CellTextArea collects rows placed at a
 * baseline point and reports the bounding box of all of them after rotation, shrinking and moves.
 */
package com.dornemex.bos.ctrl.kdf.util.render.layout;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

public class LayoutRulesTest {

    @Test
    public void linesBreakBetweenWordsAndAfterNewlines() {
        Font font = new Font("SansSerif", Font.PLAIN, 12);
        FontRenderContext frc = new FontRenderContext(null, false, false);
        String text = "hello world\nab";
        float upToWor = (float) font.getStringBounds("hello wor", frc).getWidth();
        TextLineBreaker breaker = new TextLineBreaker(text, font, frc);
        // "hello world" is wider than "hello wor", so the row breaks between the words and the
        // next one starts at 6.
        breaker.nextRow(upToWor);
        assertEquals(6, breaker.getPos());
        breaker.nextRow(1000);
        // The second row ends just after the newline at index 11.
        assertEquals(12, breaker.getPos());
        breaker.nextRow(1000);
        assertEquals(14, breaker.getPos());
        assertEquals(false, breaker.hasNext());
        String lines = "abcd\nef";
        breaker = new TextLineBreaker(lines, font, frc);
        // About 4.5 characters' worth of width: "abcd" fits, and the newline is consumed too, so
        // the next row starts at 5.
        breaker.nextRow((float) font.getStringBounds(lines, frc).getWidth() * 4.5f / 7);
        assertEquals(5, breaker.getPos());
    }

    /**
     * Every row has ascent 10 and descent 4; x and y set its baseline starting point.
     */
    private static SureRow row(final double advance, double x, double y) {
        SureRow row = new SureRow() {
            public double getAdvance() {
                return advance;
            }

            public double getAscent() {
                return 10;
            }

            public double getDescent() {
                return 4;
            }

            public void draw(Graphics2D g2d) {
            }
        };
        row.setX(x);
        row.setY(y);
        return row;
    }

    @Test
    public void rowBoxesTurnAndShrinkAboutTheirBaselinePoint() {
        CellTextArea area = new CellTextArea(new Rectangle2D.Double(0, 0, 200, 200), null);
        area.addRow(row(100, 50, 50));
        area.addRow(row(60, 80, 20));
        // The first row covers x 50 to 150 and y 40 to 54, the second x 80 to 140 and y 10 to 24;
        // the area is their union.
        assertEquals("[50.0, 10.0, 150.0, 54.0]", extents(area));
        area.setRotate(90);
        // Turned 90 degrees about its baseline point, the first row runs from y 50 down to 150 and
        // x 46 to 60, the second from y 20 to 80 and x 76 to 90.
        assertEquals("[46.0, 20.0, 90.0, 150.0]", extents(area));
        assertEquals(46.0, area.getLineMinX(0), 1e-9);
        assertEquals(150.0, area.getLineMaxY(0), 1e-9);
        area.setShrinkRate(0.5);
        area.moveLineY(0, 10);
        // At half size the first row is 50 long, so from y 50 + 10 it reaches 110.
        assertEquals(110.0, area.getLineMaxY(0), 1e-9);
        area.setRotate(-90);
        area.moveAllX(-10);
        // At -90 degrees and half size the rows run upward, with the ascent of 5 to the left: the
        // first row spans x 35 to 42 and y 10 to 60, the second x 65 to 72 and y -10 to 20.
        assertEquals("[35.0, -10.0, 72.0, 60.0]", extents(area));
    }

    private static String extents(CellTextArea a) {
        return "[" + round(a.getMinX()) + ", " + round(a.getMinY()) + ", " + round(a.getMaxX()) + ", " + round(a.getMaxY()) + "]";
    }

    private static double round(double v) {
        // Rounds to three decimals so that floating-point leftovers from the rotation do not
        // change the printed extents.
        return Math.round(v * 1000) / 1000.0;
    }
}
