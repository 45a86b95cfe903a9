/*
 * Tests font loading. Both a named family and an unknown name resolve to one CJK-capable font with
 * the requested style and size. A style's font draws at its point size scaled from 72 to 96 per
 * inch.
 */
package com.dornemex.bos.ctrl.swing;

import static org.junit.Assert.*;

import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;

import java.awt.Font;

import org.junit.Test;

public class KDFontTest {
	@Test
	public void defaultFontResolvesToTheCjkFileOfTheFontFolder() {
		Font f = KDFont.loadFontFromJAR("思源宋体 CN", Font.BOLD, 12);
		assertEquals("WenQuanYi Zen Hei", f.getFamily(java.util.Locale.ENGLISH));
		assertEquals(-1, f.canDisplayUpTo("打印中文"));
		assertTrue(f.isBold() && f.getSize() == 12);
		// An unknown name falls back to the same font.
		assertEquals(f.getFontName(), KDFont.loadFontFromJAR("No Such Font", Font.PLAIN, 9).getFontName());
		StyleAttributes sa = Styles.getDefaultSA();
		sa.setFontSize(37);
		KDFont styleFont = Styles.getStyle(sa).getKDFont();
		// 37 × 96 / 72 ≈ 49.333.
		assertEquals(37 * 96 / 72f, styleFont.getDrawingSize(), 1e-3);
		assertEquals(-1, styleFont.canDisplayUpTo("打印中文"));
	}
}
