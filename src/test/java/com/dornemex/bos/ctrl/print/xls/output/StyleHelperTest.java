/*
 * Checks that StyleHelper.createCellStyle converts a print style into a POI XSSF cell style. The
 * first call covers font name, size, italic, underline and RGB colour, alignment, wrapping,
 * per-side borders with pen style and colour, and a solid background fill. The second call passes
 * no style and only a painter background, and checks the fill and the default alignment and
 * borders.
 */
package com.dornemex.bos.ctrl.print.xls.output;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.bos.ctrl.kdf.util.style.LineStyle;
import com.dornemex.bos.ctrl.kdf.util.style.PenStyle;
import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.kdf.util.style.Styles.Position;

import java.awt.Color;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class StyleHelperTest {
	@Test
	public void aPrintStyleBecomesAWorkbookStyle() throws Exception {
		// Starting from an empty attribute set leaves every attribute that is not set here at its
		// unset value, so bold and the bottom border must come out off and NONE.
		StyleAttributes sa = Styles.getEmptySA();
		sa.setFontName("SimHei");
		sa.setFontSize(9);
		sa.setItalic(true);
		sa.setUnderline(true);
		sa.setFontColor(new Color(0x12, 0x34, 0x56));
		sa.setHorizontalAlign(Styles.HorizontalAlignment.RIGHT);
		sa.setVerticalAlign(Styles.VerticalAlignment.BOTTOM);
		// Line styles 1, 2 and 3 come out as THIN, MEDIUM and THICK. On the right side the DASH
		// pen turns MEDIUM into MEDIUM_DASHED.
		sa.setBorderLineStyle(Position.LEFT, LineStyle.getLineStyle(1));
		sa.setBorderLineStyle(Position.RIGHT, LineStyle.getLineStyle(2));
		sa.setBorderPenStyle(Position.RIGHT, PenStyle.DASH);
		// The near-red RGB (250, 5, 5) ends up as the indexed colour RED, while the font colour
		// keeps its exact RGB bytes.
		sa.setBorderColor(Position.RIGHT, new Color(250, 5, 5));
		sa.setBorderLineStyle(Position.TOP, LineStyle.getLineStyle(3));
		sa.setBackground(Color.YELLOW);
		XSSFWorkbook wb = new XSSFWorkbook();

		// With null for the painter background and true as the last argument, the result must also
		// wrap text.
		XSSFCellStyle cs = (XSSFCellStyle) StyleHelper.createCellStyle(wb, Styles.getStyle(sa), null, true);
		XSSFFont font = cs.getFont();
		assertEquals("SimHei", font.getFontName());
		assertEquals(9, font.getFontHeightInPoints());
		assertTrue(font.getItalic() && !font.getBold());
		assertEquals(Font.U_SINGLE, font.getUnderline());
		// The three RGB bytes must match exactly.
		assertArrayEquals(new byte[] { 0x12, 0x34, 0x56 }, font.getXSSFColor().getRGB());
		assertEquals(HorizontalAlignment.RIGHT, cs.getAlignment());
		assertEquals(VerticalAlignment.BOTTOM, cs.getVerticalAlignment());
		assertTrue(cs.getWrapText());
		assertEquals(BorderStyle.THIN, cs.getBorderLeft());
		assertEquals(BorderStyle.MEDIUM_DASHED, cs.getBorderRight());
		assertEquals(IndexedColors.RED.getIndex(), cs.getRightBorderColor());
		assertEquals(BorderStyle.THICK, cs.getBorderTop());
		assertEquals(BorderStyle.NONE, cs.getBorderBottom());
		assertEquals(FillPatternType.SOLID_FOREGROUND, cs.getFillPattern());
		// The yellow background gives a solid foreground fill with the indexed YELLOW colour.
		assertEquals(IndexedColors.YELLOW.getIndex(), cs.getFillForegroundColor());

		// the painter's background goes before the style's; no style reads as the default one
		cs = (XSSFCellStyle) StyleHelper.createCellStyle(wb, null, Color.WHITE, false);
		assertEquals(IndexedColors.WHITE.getIndex(), cs.getFillForegroundColor());
		// With no style, alignment falls back to LEFT horizontally and CENTER vertically, and no
		// border is set.
		assertEquals(HorizontalAlignment.LEFT, cs.getAlignment());
		assertEquals(VerticalAlignment.CENTER, cs.getVerticalAlignment());
		assertEquals(BorderStyle.NONE, cs.getBorderLeft());
		// Closing releases the workbook's resources, since nothing is written out.
		wb.close();
	}
}
