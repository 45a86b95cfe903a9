/*
 * Paints a height-coded barcode and publishes its geometry in the context for the text painters.
 * Bars and the gaps between them take one unit each, so n bits need 2n − 1 units across the width.
 * The unit is floored when scaling is off, and the bar zone is centred. Set bits give full-height
 * bars with a 2-unit margin at top and bottom; clear bits give bars in the bottom half.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import java.awt.Color;

import org.jbarcode.encode.BarSet;

/**
 * 高度编码条形码绘制器<br>
 * 位为1画整高的条，位为0画半高的条，条与条之间留一个条宽的间隙
 */
public class HeightCodedPainter extends BaseBarPainter {
	
	@Override
	public void doPaint(BarcodeContext barcodeContext) {
		BarSet[] barSets = barcodeContext.getBarSets();
		double width = barcodeContext.getWidth();
		double height = barcodeContext.getHeight();
		GraphicsForBarcode g = barcodeContext.getGraphics();
		//bar的个数。
		int totalBars = 0;
		for (int i = 0; i < barSets.length; i++) {
			totalBars += barSets[i].length();
		}
		//包含间隙的总单位数。
		totalBars = totalBars * 2 - 1;
		// Example: 15 bits give 29 units; width 300 gives about 10.34, floored to 10 without
		// scaling, so the zone is 290 wide and starts at x = 5.
		double barWidth = width / totalBars;
		
		if (!barcodeContext.isScale()) {
			barWidth =	MathUtils.floor(barWidth);
		}
		
		barcodeContext.setBarWidth(barWidth);
		
		double barZoneWidth = barWidth * totalBars;
		barcodeContext.setBarZoneWidth(barZoneWidth);
		double barZoneHeight =  height;
		barcodeContext.setBarZoneHeight(barZoneHeight);
		
		// 条码区域居中的起始点。
		double barZoneStartX = (width - barZoneWidth) / 2;
		barcodeContext.setBarZoneStartX(barZoneStartX);
		double barPaddingX = 0;
		barcodeContext.setBarPaddingX(barPaddingX);
		
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		
		g.setColor(Color.BLACK);
		g.setBackground(Color.WHITE);
		double x = barZoneStartX;
		for (int i = 0; i < barSets.length; i++) {
			BarSet barSet = barSets[i];
			for (int j = 0; j < barSet.length(); j++) {
				boolean bit = barSet.get(j);
				if (!bit) {
				   g.fillRect(x, height / 2, barWidth, height / 2 - 2);
				} else {
				   g.fillRect(x, 2, barWidth, height -4);
				}
				//条宽
				x += barWidth;
				//间隙
				x += barWidth;
			}
		}
	}
}
