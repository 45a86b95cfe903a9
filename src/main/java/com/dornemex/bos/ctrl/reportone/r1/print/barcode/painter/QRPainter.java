/*
 * Draws a barcode image produced by QRCodeUtils into the given Graphics as a square whose side is
 * the smaller of width and height, centred along the longer side. paint writes the image suffix
 * and the full area width and height into the caller's config map before asking QRCodeUtils for
 * the picture, so the map is changed by the call. Any exception during generation or drawing is
 * logged rather than thrown.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import com.google.zxing.BarcodeFormat;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.QRCodeUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class QRPainter  {

	private static final Log log = LogFactory.getLog(QRPainter.class);

    public void paint(Graphics  g, int width, int height, Map config) {

    	// setRenderingHint is only available on Graphics2D, so a plain Graphics returns without
    	// drawing anything.
    	if (!( g instanceof Graphics2D)) {
            return;
        }

        Graphics2D g2 = (Graphics2D) g;

        try {
        	//二维码宽度和高度取一最小值
            boolean widthSmaller = width < height;
            int drawWidth = widthSmaller ? width : height;

            // These puts change the caller's map, and the generator gets the full area size rather
            // than drawWidth.
            config.put("suffix", "png");
            config.put("width", width);
            config.put("height", height);

            // barcodeType must name a BarcodeFormat constant exactly; a missing key or an unknown
            // name throws, and the catch below logs it.
            BarcodeFormat format = BarcodeFormat.valueOf(BarcodeFormat.class,config.get("barcodeType").toString());
            Image image = QRCodeUtils.generateBarcodePicture(format, config);


            int x = 0;
            int y = 0;

            //绘制区域宽高不等时,在较长方向上居中
            if (widthSmaller){
            	x = 0;
            	// Example: width 100 and height 140 give drawWidth 100, x 0 and y 20.
            	y = (int) Math.floor((double)(height - width)/2);
            }else{
            	x  = (int) Math.floor((double)(width - height)/2);
            	y = 0;
            }

            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
            if (image != null) {
                // A null image draws nothing. The 5-pixel offset on each axis is not taken off
                // drawWidth.
                g2.drawImage(image.getScaledInstance(drawWidth, drawWidth,Image.SCALE_SMOOTH), x+5, y+5, null);
            }
        } catch (Exception e) {
        	log.error("二维码绘制异常" + e.getMessage() +  Arrays.toString(e.getStackTrace())) ;
        }
    }


    private static Image getImageByBytes(byte[] bytes) {

    	// Returns the decoded image, or null when reading fails.
    	ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
    	try {
			return ImageIO.read(bais);
		} catch (IOException e) {
			log.error("二维码绘制异常" + e.getMessage());
			return null;
		}
    }



}
