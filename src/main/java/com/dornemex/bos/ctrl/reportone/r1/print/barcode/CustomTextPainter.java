/*
 * Draws a caption centred under a barcode image in a 14-point font. Before drawing, it blanks a
 * thin top strip and a bottom strip sized to the text.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.jbarcode.paint.TextPainter;

public class CustomTextPainter implements TextPainter{
	
	private static CustomTextPainter instance = new CustomTextPainter();
	
	public static CustomTextPainter getInstance() {
		return instance;
	}

	@Override
	public void paintText(BufferedImage img, String text, int ltr) {
		Graphics g = img.getGraphics();
        Font f = new Font("source han serif cn", Font.PLAIN, 14);
        g.setFont(f);
        FontMetrics fm = g.getFontMetrics();
        int txtHeight = fm.getHeight();
        // Centres the text: e.g. width 200 and text width 60 give x = 70.
        int x = (img.getWidth() - fm.stringWidth(text)) / 2;
        g.setColor(Color.white);
        g.fillRect(0 , 0, img.getWidth(), img.getHeight() * 1 / 20);
        // With text height 20 on a 100-pixel image, the top strip is 5 rows, rows 82 to 99 turn
        // white, and the baseline lands at y 97.
        g.fillRect(0 , img.getHeight() - txtHeight * 9 / 10, img.getWidth(), txtHeight * 9 / 10);
        g.setColor(Color.black);
        g.drawString(text, x, img.getHeight() - txtHeight / 10 - 1);
	}
	
}
