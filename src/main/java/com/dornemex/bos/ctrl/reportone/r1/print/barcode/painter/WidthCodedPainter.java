/*
 * Draws barcodes in which each bit is one module wide, with set bits black and clear bits white.
 * Runs of equal bits are merged into one rectangle. It chooses the quiet-zone module count from
 * the barcode type and the scale flag, then derives the module width from the context width. It
 * stores the bar width, zone width, zone start and padding on the context for the text painters,
 * paints a white background, and draws the runs.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import java.awt.Color;

import org.jbarcode.encode.BarSet;

public class WidthCodedPainter extends BaseBarPainter {

    @Override
    public void doPaint(final BarcodeContext barcodeContext) {

        final BarSet[] barSets = barcodeContext.getBarSets();
        final double width = barcodeContext.getWidth();
        final double height = barcodeContext.getHeight();

        //Xpadding指的是条码前后静区所占的条纹数
        int xPaddingBars = 0;
        // Types in nonXPaddingBarcodeTypes get no 10-module quiet zone: they get 1 module when
        // scaling and 0 otherwise.
        if (needXPaddings(barcodeContext)) {
            xPaddingBars = 10;
        } else if (barcodeContext.isScale()) {
            xPaddingBars = 1;
        } else {
            xPaddingBars = 0;
        }

        // 0. 计算线条粗细
        int totalBars = xPaddingBars * 2;
        for (int i = 0; i < barSets.length; i++) {
            BarSet barSet = barSets[i];
            totalBars += barSet.length();
        }

        //1. 计算需要画条码线条区域的宽度 end方向填充
        double barWidth = width / totalBars;
        if (!barcodeContext.isScale()) {
            // Flooring to whole pixels leaves a zone narrower than width, and it is centred below.
            barWidth = MathUtils.floor(barWidth);
        }

        barcodeContext.setBarWidth(barWidth);

        //2. 条码纹区宽度
        double barZoneWidth = barWidth * totalBars;
        barcodeContext.setBarZoneWidth(barZoneWidth);

        double barZoneHeight = height;
        barcodeContext.setBarZoneHeight(barZoneHeight);

        //3. 条码纹区开始X
        double barZoneStartX = (width - barZoneWidth) / 2;
        barcodeContext.setBarZoneStartX(barZoneStartX);

        //4.条码纹区静区
        double barPadding = barWidth * xPaddingBars;
        barcodeContext.setBarPaddingX(barPadding);

        //5. 画背景
        final GraphicsForBarcode g = barcodeContext.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);

        //条码线条区开始X,跳过静区
        double x = barZoneStartX + barWidth * xPaddingBars;
        // Starting with prev true and an empty group needs no special first step. A leading false
        // bit paints a zero-width group, which the size check skips, and then starts a new run.
        boolean prev = true;
        double groupWidth = 0D;

        for (int i = 0; i < barSets.length; i++) {
            final BarSet barSet = barSets[i];
            for (int j = 0; j < barSet.length(); j++) {
                boolean bit = barSet.get(j);
                if (bit == prev) {
                    groupWidth += barWidth;
                } else {
                    // Runs that round below one pixel are not painted but still advance x, so
                    // later runs keep their positions.
                    if(round(groupWidth) >= 1){
                        g.setColor(prev ? Color.BLACK : Color.WHITE);
                        g.fillRect(x, 2, groupWidth, height - 4);
                    }
                    x += groupWidth;
                    // The new run starts with the current module.
                    groupWidth = barWidth;
                }
                prev = bit;
            }
        }

        // Runs are painted only when the bit changes inside the loop, so the final run is painted
        // here.
        if (round(groupWidth) >= 1) {
            g.setColor(prev ? Color.BLACK : Color.WHITE);

            g.fillRect(x, 2, groupWidth, height - 4);
        }
    }

    private static String CODE128 = "code128";
    private static String EAN128 = "ean-128";
    private static String CODE39 = "code39";
    private static String CODE11 = "code11";
    private static String CODE39EXT = "code39-ext";
    private static String CODE93 = "code93";
    private static String CODE93EXT = "code93-ext";
    private static String EAN13 = "ean-13";
    private static String EAN8 = "ean-8";
    private static String CODABAR = "codabar";
    private static String Interleaved2of5 = "itf";
    private static String MSI = "msi";
    private static String POSTNET = "postnet";
    private static String Standard2of5 = "standard2of5";
    private static String UPCA = "upc-a";
    private static String UPCE = "upc-e";
    private static String DATA_MATRIX = "datamatrix";
    private static String PDF417 = "pdf417";
    private static String QR = "qr";

    /**
     * Compared against getBarcodeType with case-sensitive equals.
     */
    private static String[] nonXPaddingBarcodeTypes = {
            CODE128, EAN128, CODE93, CODE93EXT, CODE11,
            CODABAR, Interleaved2of5, Standard2of5, MSI
    };

    /**
     * 是否需要xPadding
     */
    private static boolean needXPaddings(BarcodeContext barcodeContext) {
        String bcType = barcodeContext.getBarcodeType();

        // A null barcode type matches none of these, so it gets the quiet zone.
        for (String type : nonXPaddingBarcodeTypes) {
            if (type.equals(barcodeContext.getBarcodeType())) {
                return false;
            }
        }

        return true;
    }

    private static int round(double value) {
        return (int) Math.round(value);
    }

}
