/*
 * Paints a complete one-dimensional barcode into the context's graphics. It clears the area to
 * white, works out the encoded and shown strings, encodes, and runs the bar painter and then the
 * text painter. It then writes a warning when unscaled bars are too thin. The graphics font,
 * colours, stroke and antialiasing hint are saved first and restored in finally.
 */
package com.dornemex.bos.ctrl.reportone.r1.print.barcode.painter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.RenderingHints;
import java.awt.Stroke;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

import org.jbarcode.encode.BarSet;
import org.jbarcode.encode.BarcodeEncoder;

/**
 * 条形码绘制器
 */
public class BarcodePainter {

	private static final Log log = LogFactory.getLog(BarcodePainter.class);
	
	private BarcodeEncoder barcodeEncoder;
	
	private BarPainter barPainter;
	
	private TextPainter textPainter;
	
	public BarcodePainter(BarcodeEncoder barcodeEncoder, BarPainter barPainter, TextPainter textPainter) {
		this.barcodeEncoder = barcodeEncoder;
		this.barPainter = barPainter;
		this.textPainter = textPainter;
	}

	public void paint(BarcodeContext barcodeContext) {
		String code = barcodeContext.getBarCode();
		// A null or blank code returns before any graphics state is read or changed.
		if (code == null || code.trim().isEmpty()) {
			return;
		}
		GraphicsForBarcode g2d = barcodeContext.getGraphics();
		Font originalFont = g2d.getFont();
		Color originalColor = g2d.getColor();
		Color originalBackgroundColor = g2d.getBackground();
		Stroke originalStroke = g2d.getStroke();
		Object originalAntialising = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		try {
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
			
			double width = barcodeContext.getWidth();
			double height = barcodeContext.getHeight();
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, width, height);
			
			String codeToEncode = code;
			String codeToShow = code;
			
			// 计算及展示校验码
			if (barcodeContext.isChecksumDigits()) {
				// Example: code 123 with checksums on is encoded as 123 plus the encoder's digit;
				// the shown text stays 123 unless showChecksumDigits is also set.
				codeToEncode = code + barcodeEncoder.computeCheckSum(code);
				if (barcodeContext.isShowChecksumDigits()) {
					codeToShow = codeToEncode;
				}
			}
			
			// Set before painting so the text painter finds it in the context.
			barcodeContext.setText(codeToShow);
			
			BarSet[] barSets = barcodeEncoder.encode(codeToEncode);
			
			barcodeContext.setBarSets(barSets);
			// Must run before the text painter and the warning check, which read the bar width and
			// bar zone this step stores.
			barPainter.paint(barcodeContext);
			
			if (barcodeContext.isShowText()) {
				textPainter.paint(barcodeContext);
			}
			
			// 不缩放且条宽不足1时，绘制提示文字，每行4个字符
			if (!barcodeContext.isScale() && MathUtils.floor(barcodeContext.getBarWidth()) <= 0) {
				String warning = "print.barcode.tooSmall";
				GraphicsForBarcode g = barcodeContext.getGraphics();
				// The warning puts four characters on each line across the width, so the font size
				// is a quarter of the width.
				int fontSize = (int)(width / 4);
				Font font = new Font("思源宋体 CN", Font.PLAIN, fontSize);
				g.setColor(Color.BLACK);
				g.setFont(font);
				FontMetrics metrics = g.getFontMetrics();
				int fontHeight = metrics.getHeight();
				// (length + 3) / 4 rounds up: a 10-character string gives 3 lines of 4, 4 and 2
				// characters, with the end index clamped to the length.
				for(int i = 0; i < (warning.length() + 3) / 4; i++) {
					int start = i * 4;
					int end = start + 4;
					end = end <= warning.length() ? end : warning.length();
					g.drawString(warning.substring(start, end), 0, i * fontHeight + width / 8);
				}
			}
		} catch (Exception e) {
			// After any failure the method returns, and the finally block still restores the
			// graphics state.
			log.info("打印-绘制条形码出现异常：", e.getCause());
			return;
		} finally {
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, originalAntialising);
			g2d.setStroke(originalStroke);
			g2d.setBackground(originalBackgroundColor);
			g2d.setColor(originalColor);
			g2d.setFont(originalFont);
		}
	}
}
