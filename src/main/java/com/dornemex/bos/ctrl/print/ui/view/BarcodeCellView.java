/*
 * Draws a barcode cell at a higher pixel density than the screen. The base view first paints the
 * background and borders; then the graphics is scaled down by the ratio of the barcode DPI to the
 * screen resolution while the bounds are scaled up by the same ratio. The barcode is therefore
 * drawn with more units in the same area on the page, and the finally block undoes the scaling.
 */
package com.dornemex.bos.ctrl.print.ui.view;

import com.dornemex.bos.ctrl.print.ui.component.BarCodeCell;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.PainterInfo;
import com.dornemex.bos.ctrl.print.util.KDPrinterUtils;
import com.dornemex.bos.ctrl.reportone.r1.print.barcode.BarcodeUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class BarcodeCellView extends BasicPainterView {
	
	private static Log log = LogFactory.getLog(BarcodeCellView.class);

	/**
	 * @see com.dornemex.bos.ctrl.print.ui.view.BasicPainterView#createPainterView()
	 */
	public static BasicPainterView createPainterView() {
		return new BarcodeCellView();
	}


	
	@Override
	public void paint(Graphics g, IPainter painter, PainterInfo graInfo) {
		super.paint(g,painter,graInfo);
		//将画笔转成条码
        BarCodeCell barcodeCell = (BarCodeCell) painter;
        //获取条码配置
        Map config = barcodeCell.getConfig();
        Rectangle2D.Float rc = painter.getPainterBounds();
		// Work on a copy so that scaling the width and height below changes only this local
		// rectangle.
		rc = (Rectangle2D.Float) rc.clone();
		//当前的dpi
		Integer barcodeDpi = 300;
		if (config != null && config.get("dpi") != null) {
			try {
				barcodeDpi = (Integer) config.get("dpi");
			} catch(Exception ex){
				log.error(ex);
			}
		}
		//缩放比例
		double xDpis = barcodeDpi;
		double yDpis = barcodeDpi;
		
		// With dpi 300 and screen resolution R the factor is 300/R; a width of 100 becomes
		// 100*300/R units, which the 1/scale transform draws back at 100.
		double xScale = xDpis / KDPrinterUtils.SCREEN_RESOLUTION;
		double yScale = yDpis / KDPrinterUtils.SCREEN_RESOLUTION;
		Graphics2D g2 = (Graphics2D) g;
		g2.scale(1d/xScale,1d/yScale);
		//将图缩放回正确的尺寸进行绘制
		try{
			rc.width *= xScale;
			rc.height *= yScale;
	        drawBarcode(g2,config,rc);
		}finally{
			//缩放回原来的倍数
			g2.scale(xScale,yScale);
		}
	}
	
	/**
	 * 绘制条形码
	 * @param g
	 * @param config
	 * @param rc
	 */
	private void drawBarcode(Graphics g,Map config,Rectangle2D.Float rc) {
		//绘制条码
		BarcodeUtils.paintBarcode(g,floor(rc.getWidth()),floor(rc.getHeight()), config);
	}
	
	/**
	 * Math.floor drops the fraction, for example 99.7 becomes 99, so the barcode never exceeds the
	 * scaled bounds.
	 */
	private static int floor(Double d) {
		return (int) Math.floor(d);
	}
	
}
