/*
 * Checks how KDPrinterUtils turns a print attribute set into pixel sizes at 96 dpi. The first case
 * turns margins and landscape orientation into page, header and footer rectangles. The second
 * registers a custom media name and shows that resizing its media size changes later paper-size
 * results. Margins are given with a unit of 1000, which is the javax.print millimetre unit, so
 * each value is in millimetres.
 */
package com.dornemex.bos.ctrl.print.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.dornemex.bos.ctrl.print.config.attribute.FreeMediaSize;
import com.dornemex.bos.ctrl.print.config.attribute.MediaSizeNameExtend;
import com.dornemex.bos.ctrl.print.config.attribute.PageIntervalInfo;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import org.junit.Test;

public class KDPrinterUtilsTest {

	@Test
	public void boundsFollowMarginsAndOrientation() {
		PrintRequestAttributeSet set = new HashPrintRequestAttributeSet();
		set.add(MediaSizeName.ISO_A4);
		set.add(OrientationRequested.LANDSCAPE);
		// Millimetre values round to pixels at 96 dpi: 10 mm gives 38, 20 gives 76, 5 gives 19, 15
		// gives 57 and 25 gives 94.
		PageIntervalInfo m = new PageIntervalInfo();
		m.setLeft(10, 1000);
		m.setRight(20, 1000);
		m.setHeaderTop(5, 1000);
		m.setBodyTop(15, 1000);
		m.setBodyBottom(25, 1000);
		m.setFooterBottom(10, 1000);
		set.add(m);
		// the paper size stays portrait, the boxes are turned: 297 x 210 mm = 1123 x 794 px
		assertEquals(new Dimension(794, 1123), KDPrinterUtils.getPaperSize(set, 96));
		// The body spans the long side, from left 38 to right margin 76, which gives a width of
		// 1009. Vertically it runs from the body top at 57 to the body bottom margin at 94.
		assertEquals(new Rectangle(38, 57, 1123 - 38 - 76, 794 - 57 - 94), KDPrinterUtils.getPageBounds(set, 96));
		// The header starts at the header-top margin of 19 px and is 57 - 19 = 38 px high, with
		// the same x and width as the body.
		assertEquals(new Rectangle(38, 19, 1009, 38), KDPrinterUtils.getPageHeadBounds(set, 96));
		// The footer starts where the body ends, 794 - 94 = 700, and stops 38 px above the bottom
		// edge, which leaves 56 px.
		assertEquals(new Rectangle(38, 700, 1009, 794 - 38 - 700), KDPrinterUtils.getPageFootBounds(set, 96));
		// Each call returns a new object, so changing one default cannot leak into the next
		// caller's copy.
		assertNotSame(PageIntervalInfo.getDefault(), PageIntervalInfo.getDefault());
	}

	@Test
	public void customMediaIsFoundByNameAndResizedInPlace() {
		// Creating the same name twice must return the same instance, so lookups by name stay
		// stable.
		MediaSizeNameExtend media = MediaSizeNameExtend.create("test-label");
		assertSame(media, MediaSizeNameExtend.create("test-label"));
		assertSame(media, KDPrinterUtils.getMediaSizeName("test-label"));
		// The lookup by name covers standard javax.print names as well as custom ones.
		assertSame(MediaSizeName.ISO_A3, KDPrinterUtils.getMediaSizeName("iso-a3"));
		assertEquals("test-label", media.toString());
		// The result is discarded because building a MediaSize with a media name links it to that
		// name, and getMediaSizeForName later returns it.
		new FreeMediaSize(100, 50, 1000, media);
		PrintRequestAttributeSet set = new HashPrintRequestAttributeSet();
		set.add(media);
		// 100 x 50 mm at 96 dpi gives 377.95 and 188.98 px, which round to 378 x 189.
		assertEquals(new Dimension(378, 189), KDPrinterUtils.getPaperSize(set, 96));
		((FreeMediaSize) MediaSize.getMediaSizeForName(media)).setXY(80, 200, 1000);
		// After setXY the size is 80 x 200 mm, which gives 302.36 and 755.9 px, rounded to 302 x
		// 756. This shows the registered size was changed in place.
		assertEquals(new Dimension(302, 756), KDPrinterUtils.getPaperSize(set, 96));
	}
}
