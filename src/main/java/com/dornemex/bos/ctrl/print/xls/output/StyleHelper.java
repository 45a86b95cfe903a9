package com.dornemex.bos.ctrl.print.xls.output;

import com.dornemex.bos.ctrl.kdf.util.style.PenStyle;
import com.dornemex.bos.ctrl.kdf.util.style.Style;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.Position;
import com.dornemex.bos.ctrl.print.xls.exobject.BasicCell;

import java.awt.Color;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * Turns print styles into workbook cell styles. Border and fill colours are the nearest colours
 * of the workbook palette, because the sheet writer copies them between styles as palette
 * indexes; the font keeps its exact colour.
 */
public class StyleHelper {
	/** The cache key of a cell's workbook style. */
	public static String getStyleKey(Style style, Color background, boolean wrap) {
		// A null part is written as empty text. For example, no style with a red background gives
		// "_-65536_false".
		return (style == null ? "" : style.getUID()) + "_" + (background == null ? "" : background.getRGB()) + "_" + wrap;
	}

	/**
	 * The font (name, size, bold, italic, underline, strike-through, colour), alignment, wrap,
	 * indentation, borders and fill (the background given, else the style's) of the style.
	 */
	public static CellStyle createCellStyle(Workbook wb, Style style, Color background, boolean wrap) {
		if (style == null)
			style = Styles.getDefaultStyle();
		CellStyle cs = wb.createCellStyle();
		Font font = wb.createFont();
		font.setFontName(style.getFontName());
		// The size is cast to short.
		font.setFontHeightInPoints((short) style.getFontSize());
		font.setBold(style.isBold());
		font.setItalic(style.isItalic());
		font.setStrikeout(style.isStrikeThrough());
		if (style.isUnderline())
			font.setUnderline(Font.U_SINGLE);
		// Only XSSF fonts get the exact colour; other formats keep the default font colour.
		if (style.getFontColor() != null && font instanceof XSSFFont)
			((XSSFFont) font).setColor(new XSSFColor(style.getFontColor(), null));
		cs.setFont(font);
		Styles.HorizontalAlignment h = style.getHorizontalAlign();
		cs.setAlignment(h == Styles.HorizontalAlignment.CENTER ? HorizontalAlignment.CENTER
				: h == Styles.HorizontalAlignment.RIGHT ? HorizontalAlignment.RIGHT : HorizontalAlignment.LEFT);
		Styles.VerticalAlignment v = style.getVerticalAlign();
		cs.setVerticalAlignment(v == Styles.VerticalAlignment.TOP ? VerticalAlignment.TOP
				: v == Styles.VerticalAlignment.BOTTOM ? VerticalAlignment.BOTTOM : VerticalAlignment.CENTER);
		// Wraps if either the caller or the style asks for it.
		cs.setWrapText(wrap || style.isWrapText());
		cs.setIndention((short) style.getIndentation());
		for (Position p : new Position[] { Position.LEFT, Position.RIGHT, Position.TOP, Position.BOTTOM }) {
			if (style.isNullBorder(p))
				continue;
			BorderStyle bs = getBorderStyle(style.getBorderLineStyle(p).getWidth(), style.getBorderPenStyle(p));
			short color = getColorIndex(style.getBorderColor(p));
			if (p == Position.LEFT) {
				cs.setBorderLeft(bs);
				cs.setLeftBorderColor(color);
			} else if (p == Position.RIGHT) {
				cs.setBorderRight(bs);
				cs.setRightBorderColor(color);
			} else if (p == Position.TOP) {
				cs.setBorderTop(bs);
				cs.setTopBorderColor(color);
			} else {
				cs.setBorderBottom(bs);
				cs.setBottomBorderColor(color);
			}
		}
		Color fill = background != null ? background : style.getBackground();
		if (fill != null) {
			// A solid pattern is needed for the foreground colour to show.
			cs.setFillForegroundColor(getColorIndex(fill));
			cs.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}
		return cs;
	}

	/** Width in pixels: 1 thin, 2 medium, 3 and more thick; dashes and dots as the pen draws. */
	static BorderStyle getBorderStyle(int width, PenStyle pen) {
		// Widths 1, 2 and 3 give thin, medium and thick. Dots ignore the width, and a null pen
		// counts as solid.
		boolean wide = width > 1;
		switch (pen == null ? PenStyle.SOLID : pen) {
		case DASH:
			return wide ? BorderStyle.MEDIUM_DASHED : BorderStyle.DASHED;
		case DOT:
			return BorderStyle.DOTTED;
		case DASHDOT:
			return wide ? BorderStyle.MEDIUM_DASH_DOT : BorderStyle.DASH_DOT;
		case DASHDOTDOT:
			return wide ? BorderStyle.MEDIUM_DASH_DOT_DOT : BorderStyle.DASH_DOT_DOT;
		default:
			return width > 2 ? BorderStyle.THICK : wide ? BorderStyle.MEDIUM : BorderStyle.THIN;
		}
	}

	/** The palette colour (indexes 8 to 63) nearest to the colour, black for none. */
	static short getColorIndex(Color color) {
		short best = IndexedColors.BLACK.getIndex();
		if (color == null)
			return best;
		long bestDistance = Long.MAX_VALUE;
		for (IndexedColors ic : IndexedColors.values()) {
			// Indexes outside 8 to 63, or without a default colour, are skipped.
			byte[] rgb = ic.getIndex() < 8 || ic.getIndex() > 63 ? null : DefaultIndexedColorMap.getDefaultRGB(ic.getIndex());
			if (rgb == null)
				continue;
			long dr = (rgb[0] & 0xff) - color.getRed(), dg = (rgb[1] & 0xff) - color.getGreen(), db = (rgb[2] & 0xff) - color.getBlue();
			// Squared RGB distance, with ties keeping the first colour found. Pure red finds the
			// palette red at distance 0.
			long distance = dr * dr + dg * dg + db * db;
			if (distance < bestDistance) {
				bestDistance = distance;
				best = ic.getIndex();
			}
		}
		return best;
	}

	/**
	 * The cache key of the style of one sheet cell inside a container: the container's style, the
	 * style the cell had before, and which outer edges of the container the cell lies on.
	 */
	public static String getContainerKey(Cell poiCell, BasicCell cell, int firstRow, int firstCol, int r, int c) {
		// A cell with Y1 2 and Y2 5 spans 3 rows, so from firstRow 10 the last row is 12.
		int lastRow = firstRow + cell.getY2() - cell.getY1() - 1;
		int lastCol = firstCol + cell.getX2() - cell.getX1() - 1;
		// The four edge flags are joined directly, for example "truefalsetruefalse".
		return cell.getStyle().getIndex() + "_" + poiCell.getCellStyle().getIndex() + "_" + (r == firstRow) + (r == lastRow)
				+ (c == firstCol) + (c == lastCol);
	}
}
