/*
 * Paints the human-readable digits of a UPC-E barcode in the same way as the UPC-A painter. It
 * shifts to the bar zone start, whitens the top and bottom strips and one data block, and draws a
 * leading digit, a six-digit group and the trailing characters.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

public class UPCETextPainter extends BaseTextPainter {

    @Override
    public void doPaint(final BarcodeContext barcodeContext) {
        final GraphicsForBarcode g = barcodeContext.getGraphics();
        final double startx = barcodeContext.getBarZoneStartX();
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
        // The size is capped at 11 and then multiplied by bar width.
        fontSize = fontSize < 11 ? fontSize : 11;

        final GraphicsForBarcode g = barcodeContext.getGraphics();
        final Font localFont = new Font("monospace", Font.PLAIN, round(fontSize * barWidth));
        g .setFont(localFont);

        final FontMetrics fontMetrics = g.getFontMetrics();
        // The block is 42 modules wide and starts at module 13. For example, bar width 2 gives
        // blockWidth 84 starting at x 26.
        final double blockWidth = barWidth * 42;
        final double textHeight = fontMetrics.getHeight();
        final double textX = (blockWidth - fontMetrics.stringWidth("000000") + 2 * barWidth) / 2;
        final double textY = height - textHeight * 0.2;
        double groupX = barWidth * 13;

        final double blockY = height - textHeight * 4 / 5;

        //背景
        g.setColor(Color.WHITE);

        //填充背景-上
        g.fillRect(0, 0, width, height * 1d / 20);

        //背景-下
        g.fillRect(0, height - textHeight / 3, width, textHeight / 3);

        //背景-左(字母)
        g.fillRect(groupX, blockY, blockWidth, textHeight);

        g.setColor(Color.BLACK);
        //向左偏移一点
        g.drawString(text.substring(0, 1), 10 * barWidth - fontMetrics.stringWidth("0"), textY);

        g.drawString(text.substring(1, 7), groupX + textX , textY);


        // substring(7) takes everything after the six-digit group, so text must have at least 8
        // characters.
        g.drawString(text.substring(7), width - 8 * barWidth, textY);

    }

    private static int round(double value) {
        return (int) Math.round(value);
    }
}
