/*
 * Draws barcodes whose elements are narrow or wide, with wide being two units and narrow one. It
 * totals the units over all BarSets and derives the unit width from the context width. It stores
 * the bar width, zone width, zone start and padding on the context for the text painters. Last, it
 * paints a white background and draws the elements with alternating colours, starting with black.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import java.awt.Color;

import org.jbarcode.encode.BarSet;

public class WideRatioPainter extends BaseBarPainter {

    @Override
    public void doPaint(final BarcodeContext barcodeContext) {
        final BarSet[] barSets = barcodeContext.getBarSets();
        final double width = barcodeContext.getWidth();
        final double height = barcodeContext.getHeight();

        // 0. 计算线条粗细
        double totalBars = 10 * 2;
        final double trueBar = 2D;
        final double falseBar = 1D;
        for (int i = 0; i < barSets.length; i++) {
            BarSet barSet = barSets[i];
            for (int j = 0; j < barSet.length(); j++) {
                if (barSet.get(j)) {
                    totalBars += trueBar;
                } else {
                    totalBars += falseBar;
                }
            }
        }

        //1. 计算需要画条码线条区域的宽度 end方向填充
        double unitBarWidth = width / totalBars;
        if (!barcodeContext.isScale()) {
            // Without scaling, the unit width is floored to whole pixels, so the zone is narrower
            // than width and is centred below. For example, width 100 and 30 units give 3.33,
            // floored to 3, a zone of 90 and a start of 5.
            unitBarWidth = MathUtils.floor(unitBarWidth);
        }

        barcodeContext.setBarWidth(unitBarWidth);

        //2. 条码纹区宽度
        double barZoneWidth = unitBarWidth * totalBars;
        barcodeContext.setBarZoneWidth(barZoneWidth);

        double barZoneHeight = height;
        barcodeContext.setBarZoneHeight(barZoneHeight);

        //3. 条码纹区开始X
        double barZoneStartX = (width - barZoneWidth) / 2;
        barcodeContext.setBarZoneStartX(barZoneStartX);

        //4.条码纹区静区
        //左侧静区宽
        double barPadding = unitBarWidth * 10;
        barcodeContext.setBarPaddingX(barPadding);

        double trueBarWidth = unitBarWidth * trueBar;
        double falseBarWidth = unitBarWidth * falseBar;

        //5. 画背景
        final GraphicsForBarcode g = barcodeContext.getGraphics();
        //背景
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);

        //条码开始X
        double x = barZoneStartX + 10 * unitBarWidth;
        // The colour flips after every element whatever its bit, and the bit only picks the width.
        // Elements therefore alternate bar and space, starting with a bar.
        Color color = Color.BLACK;


        g.setColor(color);
        for (int i = 0; i < barSets.length; i++) {
            final BarSet barSet = barSets[i];
            for (int j = 0; j < barSet.length(); j++) {
                double barWidth = barSet.get(j) ? trueBarWidth : falseBarWidth;
                // Position and width are rounded to whole pixels, and bars are inset 2 pixels from
                // the top and bottom.
                g.fillRect(round(x), 2, round(barWidth), height - 4);

                if (Color.WHITE.equals(color)) {
                    color = Color.BLACK;
                } else {
                    color = Color.WHITE;
                }
                g.setColor(color);
                x += barWidth;
            }
        }
    }

    private static int round(double value) {
        return (int) Math.round(value);
    }
}
