/*
 * Lays out EAN-8 text with the same scheme as the EAN-13 painter: translate to the bar-zone start,
 * draw, then translate back in finally. The first four characters are centred under the left data
 * zone and the rest under the right one, each zone wiped white first. Vertical positions use the
 * full area height. Text shorter than four characters makes substring throw.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * 专门针对EAN8的文本绘制类。<br>
 * 前四位一个展示区，后四位一个展示区。<br>
 */
public class EAN8TextPainter extends BaseTextPainter {

    @Override
    public void doPaint(BarcodeContext barcodeContext) {
        GraphicsForBarcode g = barcodeContext.getGraphics();
        double startx = barcodeContext.getBarZoneStartX();
        g.translate(startx, 0);
        try {
            _doPaint(barcodeContext);
        } finally {
            g.translate(-startx, 0);
        }
    }

    public void _doPaint(BarcodeContext barcodeContext) {
        double width = barcodeContext.getBarZoneWidth();
        double height = barcodeContext.getHeight();
        double barWidth = barcodeContext.getBarWidth();
        int fontSize = barcodeContext.getFontSize();
        // Example: font size 12 and bar width 2 give round(11 × 2) = 22.
        fontSize = fontSize < 11 ? fontSize : 11;//字号上限为11
        GraphicsForBarcode g = barcodeContext.getGraphics();
        String text = barcodeContext.getText();
        Font font = new Font("monospace", Font.PLAIN, round(fontSize * barWidth));
        g.setFont(font);
        FontMetrics fontMetrics = g.getFontMetrics();
        double barsWidth = barWidth * 28;// 每个数据区28个单位
        double fontHeight = fontMetrics.getHeight();
        // Centres a four-digit run in 28 bar widths, shifted one bar width right.
        double textOffsetX = (barsWidth - fontMetrics.stringWidth("0000") + 2 * barWidth) / 2;
        double textY = height - fontHeight * 0.2;
        double guardX = barWidth * 13; // 左侧数据区的起始位
        double barTop = height - fontHeight * 4 / 5;
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height * 1 / 20);// 切除顶部边条
        g.fillRect(0, height - fontHeight / 3, width, fontHeight / 3);// 切除底部
        g.fillRect(guardX, barTop, barsWidth + barWidth / 2, fontHeight);// 擦除左侧数据区下方的文本区域

        g.setColor(Color.BLACK);
        g.drawString(text.substring(0, 4), guardX + textOffsetX, textY);
        // 46 = 13 + 28 + 5 bar widths.
        guardX = barWidth * 46;// 右侧数据区的起始位
        g.setColor(Color.WHITE);
        // Example: bar width 3 gives round(138) − round(136.5) = 138 − 137 = 1.
        double eraseWidth = round(guardX) - round(guardX - barWidth / 2);
        // 擦除右侧数据区下方的文本区域，起点左移半个条宽
        g.fillRect(guardX - barWidth / 2, barTop, barsWidth + eraseWidth, fontHeight);

        g.setColor(Color.BLACK);
        g.drawString(text.substring(4), guardX + textOffsetX, textY);

    }

    private static int round(double d) {
        return (int) Math.round(d);
    }

}
