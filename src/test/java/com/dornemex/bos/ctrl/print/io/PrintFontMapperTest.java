/*
 * Checks the PDF font mapper's fallback. With the font directory set, an unknown bold family maps
 * to WenQuanYiZenHei with Identity-H encoding, and a second mapper given the default print font
 * returns the same BaseFont object.
 */
package com.dornemex.bos.ctrl.print.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dornemex.bos.ctrl.common.util.PrintFontUtil;
import com.dornemex.bos.ctrl.swing.KDFont;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Font;

import org.junit.Test;

public class PrintFontMapperTest {
	@Test
	public void anUnknownFontMapsToTheDefaultCjkFontSharedByAllMappers() {
		System.setProperty("print.font.dir", "/usr/share/fonts/truetype/wqy");
		BaseFont font = PrintFontMapper.createInstance().awtToPdf(new Font("No Such Family", Font.BOLD, 10));

		assertEquals("WenQuanYiZenHei", font.getPostscriptFontName());
		assertEquals(BaseFont.IDENTITY_H, font.getEncoding());
		assertSame(font, PrintFontMapper.createInstance().awtToPdf(KDFont.loadFontFromJAR(PrintFontUtil.DEF_FONT_NAME, Font.PLAIN, 12)));
	}
}
