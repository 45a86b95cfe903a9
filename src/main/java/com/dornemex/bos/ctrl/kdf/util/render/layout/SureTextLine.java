/*
 * Measures a single-font string once at construction and draws it at the row's baseline point.
 */
package com.dornemex.bos.ctrl.kdf.util.render.layout;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

/**
 * 单一字体的纯文本行。行尾的换行符不参与度量和绘制
 */
public class SureTextLine extends SureRow {

    private final String text;
    private final Font font;
    private final double advance;
    private final LineMetrics metrics;

    public SureTextLine(String text, Font font, FontRenderContext frc) {
        int end = text.length();
        // Trailing \n and \r are stripped in any mix and number, so "ab\r\n" is measured and drawn
        // as "ab".
        while (end > 0 && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
            end--;
        }
        this.text = text.substring(0, end);
        this.font = font;
        // The advance is the logical width of the trimmed string, taken from the font's string
        // bounds.
        this.advance = font.getStringBounds(this.text, frc).getWidth();
        this.metrics = font.getLineMetrics(text, frc);
    }

    @Override
    public double getAdvance() {
        return advance;
    }

    @Override
    public double getAscent() {
        return metrics.getAscent();
    }

    @Override
    public double getDescent() {
        return metrics.getDescent();
    }

    @Override
    public void draw(Graphics2D g2d) {
        // An empty line draws nothing but still reports the font's ascent and descent.
        if (text.length() > 0) {
            g2d.setFont(font);
            g2d.drawString(text, (float) point.x, (float) point.y);
        }
    }
}
