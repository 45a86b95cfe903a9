/*
 * Draws the readable text under a barcode. The font grows with the bar width but is capped at 35%
 * of the height. White strips are wiped at the top and bottom. The text is then drawn once,
 * centred, or, when it is narrower than 80% of the bar zone, spread character by character across
 * that 80%. It reads the bar width and bar-zone width that the bar painter stored in the context,
 * so it must run after the bars are painted.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import com.dornemex.bos.ctrl.swing.KDFont;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * 文本绘制类。<br>
 * <li>1.字号随条宽放大，但不超过高度的35%.<br>
 * <li>2.文本宽度不足条码区宽度的80%时，逐个字符均匀铺开.<br>
 */
public class AdjustBaseLineTextPainter extends BaseTextPainter {
	
	public AdjustBaseLineTextPainter() {
	}

	@Override
	public void doPaint(BarcodeContext barcodeContext) {
		String text = barcodeContext.getText();
		double width = barcodeContext.getWidth();
		double height = barcodeContext.getHeight();
		double barWidth = barcodeContext.getBarWidth();
		int fontSize = barcodeContext.getFontSize();
		GraphicsForBarcode g = barcodeContext.getGraphics();
		// 字号乘以条宽得到放大后的字号，再用高度乘以固定系数限制其大小。<br>
		int newFontSize = round(fontSize * barWidth);
		// Example: font size 10 and bar width 2 give 20; with height 50 the cap is 17.5, which
		// rounds to 18.
		if (newFontSize > height * 0.35) {
			newFontSize = round(height * 0.35);
		}
		Font localFont = createFont("思源宋体 CN", newFontSize);
		g.setFont(localFont);

		FontMetrics fontMetrics = g.getFontMetrics();
		//实际字符串的长、宽
		double rawStringWidth = fontMetrics.stringWidth(text);
		double fh = fontMetrics.getHeight();
		// 用白色擦除留白区域。<br>
		g.setColor(Color.WHITE);
		// 上部的留白。<br>
		g.fillRect(0, 0, width, height * 0.05);
		// 底部文本区域的留白。
		g.fillRect(0, height - fh * 0.9, width, fh * 0.9);
		g.setColor(Color.BLACK);
		//条码区的宽度
		double totalBarsWidth = barcodeContext.getBarZoneWidth();
		//图形区域的中点与文本区域的中点对准。<br>
		double x = (width - rawStringWidth) / 2;
		// 基线选在展示区域的偏下位置。<br>
		double y = height - fh * 0.2;
		if (rawStringWidth >= totalBarsWidth * 0.8) {
			//文本足够长，整体一次绘制。
			g.drawString(text, x, y);
		} else {
		    //文本不够长，逐个字符依次绘制。<br>
		    //文本长度
			double length = text.length();
	        //字符之间的间隙大小。
			double gap = (totalBarsWidth * 0.8 - rawStringWidth) / (length - 1);
			//第一个字符的起始位置。
			x = (width - totalBarsWidth * 0.8) / 2;
			for (int k = 0; k < text.length(); k++) {
			    String s = text.substring(k, k + 1);
				g.drawString(s, x, y);
				//按字符宽度加间隙前移。
				double rawCharWidth = fontMetrics.charWidth(s.charAt(0));
				x += rawCharWidth + gap;
			}
			
		}
	}
	
	private static Font createFont(String fontName,int fontSize) {
		return KDFont.loadFontFromJAR(fontName, 0, fontSize);
	}

	private static int round(double d) {
		return (int) Math.round(d);
	}

}
