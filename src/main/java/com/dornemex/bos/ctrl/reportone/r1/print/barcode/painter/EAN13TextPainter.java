/*
 * Lays out EAN-13 text in bar-width units from the bar-zone origin. doPaint translates to that
 * origin, _doPaint draws, and the translation is undone in finally. The first digit sits left of
 * the bars, the next six are centred under the left data zone and the rest under the right one,
 * each zone wiped white first. The text needs at least seven characters.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * 专门针对EAN-13的文本绘制类。<br>
 * 第一位数字画在条码左侧，其后两组各6位分别画在左右两个数据区下方。<br>
 */
public class EAN13TextPainter extends BaseTextPainter {

    @Override
    public void doPaint(BarcodeContext barcodeContext) {
        GraphicsForBarcode g = barcodeContext.getGraphics();
        double startx = barcodeContext.getBarZoneStartX();
        // 以条码区的起点为原点绘制文本
        g.translate(startx, 0);
        try {
            _doPaint(barcodeContext);
        } finally {
            g.translate(-startx, 0);
        }
    }

    public void _doPaint(BarcodeContext barcodeContext) {
        double width = barcodeContext.getBarZoneWidth();
        double height = barcodeContext.getBarZoneHeight();
        double barWidth = barcodeContext.getBarWidth();
        int fontSize = barcodeContext.getFontSize();
        // Example: font size 14 and bar width 2 give round(11 × 2) = 22.
        fontSize = fontSize < 11 ? fontSize : 11;//字号上限为11
        GraphicsForBarcode g = barcodeContext.getGraphics();
        String text = barcodeContext.getText();
        // 字号乘以条宽，得到放大后的字号。<br>
        Font font = new Font("monospace", Font.PLAIN, round(fontSize * barWidth));
        g.setFont(font);
        FontMetrics fontMetrics = g.getFontMetrics();
        double barsWidth = barWidth * 42;// 每个数据区42个单位
        double fontHeight = fontMetrics.getHeight();
        // Centres a six-digit run in 42 bar widths, shifted one bar width right: bar width 2 and a
        // run 60 wide give (84 − 60 + 4) / 2 = 14.
        double textOffsetX = (barsWidth - fontMetrics.stringWidth("000000") + 2 * barWidth) / 2;
        double textY = height - fontHeight * 0.2;
        double guardX = barWidth * 13; // 左侧数据区的起始位
        double barTop = height - fontHeight * 4 / 5;
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height * 1 / 20);// 切除顶部边条
        g.fillRect(0, height - fontHeight / 3, width, fontHeight / 3);// 切除底部
        g.fillRect(guardX, barTop, barsWidth + barWidth / 2, fontHeight);// 擦除左侧数据区下方的文本区域
        g.setColor(Color.BLACK);
        g.drawString(text.substring(0, 1), 10 * barWidth - fontMetrics.stringWidth("0"), textY);
        g.drawString(text.substring(1, 7), guardX + textOffsetX, textY);
        // 60 = 13 + 42 + 5 bar widths: the left zone's start, plus its width, plus five more.
        guardX = barWidth * 60;// 右侧数据区的起始位
        g.setColor(Color.WHITE);
        // The whole-pixel gap that the half-bar shift opens: bar width 2 gives 120 − 119 = 1, and
        // bar width 1 gives 60 − 60 = 0.
        double eraseWidth = round(guardX) - round(guardX - barWidth / 2);
        // 擦除右侧数据区下方的文本区域，起点左移半个条宽
        g.fillRect(guardX - barWidth / 2, barTop, barsWidth + eraseWidth, fontHeight);

        g.setColor(Color.BLACK);
        g.drawString(text.substring(7), guardX + textOffsetX, textY);

    }

    private static int round(double d) {
        return (int) Math.round(d);
    }

}
