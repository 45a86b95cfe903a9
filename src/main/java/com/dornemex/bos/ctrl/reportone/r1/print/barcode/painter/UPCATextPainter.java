/*
 * Paints the human-readable digits of a UPC-A barcode over bars already drawn. It reads the bar
 * width and bar zone values that the bar painters in this package store on the context, and shifts
 * the origin to the bar zone start. It then whitens thin strips at the top and bottom and two data
 * blocks, and draws the first digit, two five-digit groups and the last digit.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

public class UPCATextPainter extends BaseTextPainter {

    @Override
    public void doPaint(final BarcodeContext barcodeContext) {
        final GraphicsForBarcode g = barcodeContext.getGraphics();
        final double startx = barcodeContext.getBarZoneStartX();
        // Undone in finally so that the next painter sees the original origin even if drawing
        // throws.
        g.translate(startx, 0);
        try {
            _doPaint(barcodeContext);
        } finally {
            g.translate(-startx, 0);
        }
    }

    public void _doPaint(final BarcodeContext barcodeContext) {
        final String text = barcodeContext.getText();
        final double width = barcodeContext.getBarZoneWidth();
        final double height = barcodeContext.getHeight();
        final double barWidth = barcodeContext.getBarWidth();

        int fontSize = barcodeContext.getFontSize();
        // The size is capped at 11 and then scaled by bar width. For example, size 14 with bar
        // width 2 gives a 22-point font.
        fontSize = fontSize < 11 ? fontSize : 11;

        final GraphicsForBarcode g = barcodeContext.getGraphics();
        final Font localFont = new Font("monospace", Font.PLAIN, round(fontSize * barWidth));
        g.setFont(localFont);

        final FontMetrics localFontMetrics = g.getFontMetrics();
        final double blockWidth = barWidth * 35;
        final double textHeight = localFontMetrics.getHeight();
        // This centres a five-digit string in a 35-module block. For example, with bar width 2,
        // blockWidth 70 and a string width of 50, textX is (70 - 50 + 4) / 2 = 12.
        final double textX = (blockWidth - localFontMetrics.stringWidth("00000") + 2 * barWidth) / 2;
        final double textY = height - textHeight * 0.2;
        double groupX = barWidth * 20;
        final double blockY = height - textHeight * 4 / 5;

        //背景
        g.setColor(Color.WHITE);

        //背景-上
        g.fillRect(0, 0, width, height * 1d / 20);

        //背景-下
        g.fillRect(0, height - textHeight / 3, width, textHeight / 3);

        //背景-左(字母)
        g.fillRect(groupX, blockY, blockWidth, textHeight);

        g.setColor(Color.BLACK);
        // The lone leading digit ends at module 8, left of the first block.
        g.drawString(text.substring(0, 1), 8 * barWidth - localFontMetrics.stringWidth("0"), textY);
        g.drawString(text.substring(1, 6), groupX + textX, textY);

        // The right data block starts at module 59. The left block starts at module 20.
        groupX = barWidth * 59;

        //背景-右(字母)
        g.setColor(Color.WHITE);
        g.fillRect(groupX, blockY, blockWidth, textHeight);

        g.setColor(Color.BLACK);
        g.drawString(text.substring(6, 11), groupX + textX, textY);
        // Text shorter than 12 characters makes these substrings throw.
        g.drawString(text.substring(11), width - 8 * barWidth, textY);
    }

    private static int round(double value) {
        return (int) Math.round(value);
    }
}
