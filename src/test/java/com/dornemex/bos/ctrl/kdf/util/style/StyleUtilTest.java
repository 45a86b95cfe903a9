package com.dornemex.bos.ctrl.kdf.util.style;

import static org.junit.Assert.*;

import org.junit.Test;

public class StyleUtilTest {
	@Test
	public void convertsLomPointsAndPixelsAt96Dpi() {
		assertEquals(72f, StyleUtil.lomToPt(254), 1e-4);
		assertEquals(72f, StyleUtil.pixelToPt(96), 1e-4);
		assertEquals(254f, StyleUtil.pixelToLom(96), 1e-4);
		assertEquals("", StyleUtil.styleToHtmlStyle(null));
		assertTrue(StyleUtil.styleToHtmlStyle(Styles.getDefaultStyle()).contains("font-size:10pt"));
	}
}
