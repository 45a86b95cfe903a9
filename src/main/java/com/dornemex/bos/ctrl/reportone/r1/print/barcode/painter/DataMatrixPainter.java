/*
 * Draws a two-dimensional barcode. QRCodeUtils renders it into a byte buffer, which is loaded back
 * as an Image and scaled into the given area. Data Matrix symbols are drawn as a square sized to
 * the shorter side and centred along the longer one; any other format is stretched over nearly the
 * full width. Failures are logged and nothing is drawn.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import com.google.zxing.BarcodeFormat;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.QRCodeUtils;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.R1PBarcode_W2V;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class DataMatrixPainter {

    private static final Log log = LogFactory.getLog(DataMatrixPainter.class);

    public void paint(Graphics g, int width, int height, Map config) {

        // Only a Graphics2D can be wrapped; any other graphics returns silently.
        if (!(g instanceof Graphics2D)) {
            return;
        }

        GraphicsForBarcode g2 = new GraphicsForBarcode((Graphics2D) g);
        try {
            // The config value must name a BarcodeFormat constant; an unknown name or a missing
            // key throws and ends in the catch.
            BarcodeFormat format = Enum.valueOf(BarcodeFormat.class, config.get("barcodeType").toString());
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Writes the area size into the caller's own map before the map is passed to the
            // generator.
            config.put("width", width);
            config.put("height", height);

            QRCodeUtils.generateBarcodePicture(os, format,  config);
            byte[] bytes = os.toByteArray();
            boolean widthSmaller = width < height;
            double drawWidth=widthSmaller?width:height;
            double x = 0, y = 0;
            if (widthSmaller) {
                x = 0;
                // Example: width 60 and height 100 give a 60-wide square at y = 20; integer
                // division drops the half for odd differences.
                y = (height -width) / 2;

            } else {
                x = (width - height) / 2;
                y = 0;
            }
            Image image = R1PBarcode_W2V.loadImage(bytes);
            // 绘制生成的码图
            if (format == BarcodeFormat.DATA_MATRIX) {
                g2.drawImage(image, x, y, drawWidth, drawWidth, null);
            } else {
                // PDF417 is wide, so it keeps the full width of the area.
                g2.drawImage(image, 2, 5, width - 4, drawWidth, null);
            }
        } catch (Exception e) {
            log.error(e);
        }

    }

    private static Image getImageByBytes(byte[] bytes) {
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            return ImageIO.read(bais);
        } catch (IOException e) {
            log.error("二维码绘制异常"+e.getMessage());
            return null;
        }
    }


}
