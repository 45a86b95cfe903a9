/*
 * Draws the readable text centred under the bars, in a font scaled by the bar width. It first
 * wipes a white strip at the top and a strip 0.8 font-heights tall at the bottom. It depends on
 * the bar width the bar painter stored.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * 基础的文本绘制类。<br>
 * 图形区域的中点与文本区域的中点对准，文本基线靠近底部。<br>
 */
public class BaseLineTextPainter extends BaseTextPainter {

	
	public BaseLineTextPainter() {
	}

	@Override
	public void doPaint(BarcodeContext barcodeContext) {
		String text = barcodeContext.getText();
		double width = barcodeContext.getWidth();
		double height = barcodeContext.getHeight();
		double barWidth = barcodeContext.getBarWidth();
		int fontSize = barcodeContext.getFontSize();
		GraphicsForBarcode g = barcodeContext.getGraphics();
		// 字号乘以条宽，得到放大后的字号。<br>
		Font localFont = new Font("monospace", Font.PLAIN, round(fontSize * barWidth));
		g.setFont(localFont);
		FontMetrics fontMetrics = g.getFontMetrics();
		// 实际字符串的长，宽
		double rawStringWidth = fontMetrics.stringWidth(text);
		double fontHeight = fontMetrics.getHeight();
		// 文本的x起点位置
		double textX = (width - rawStringWidth) / 2;
		g.setColor(Color.WHITE);
		// 上部的留白。<br>
		g.fillRect(0, 0, width, height * 0.05);
		// 底部文本区域的留白。
		g.fillRect(0, height - fontHeight * 0.8, width, fontHeight * 0.8);
		g.setColor(Color.BLACK);
		// 基线选在底边偏上的位置。<br>
		g.drawString(text, textX, height - fontHeight * 0.2);
	}

	private static int round(double d) {
		return (int) Math.round(d);
	}

}
