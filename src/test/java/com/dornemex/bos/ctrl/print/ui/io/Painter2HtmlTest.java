/*
 * Builds one page holding a label, a variant label and three image cells, renders it with
 * Painter2Html.makePage and checks both the HTML string and the image map that the call fills in.
 * The map starts empty, so every entry in it comes from this render.
 */
package com.dornemex.bos.ctrl.print.ui.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.bos.ctrl.print.ui.component.ImageCell;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.VariantLabelCell;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class Painter2HtmlTest {

	@Test
	public void pageShowsItsTextsAndEachImageOnce() {
		Page page = new Page();
		page.setPainterBounds(0, 0, 500, 700);
		LabelCell label = new LabelCell();
		label.setText("客户 A&B");
		page.addPainter(label);
		VariantLabelCell variant = new VariantLabelCell();
		variant.setText("第1页");
		page.addPainter(variant);
		BufferedImage logo = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		// The same logo object is added twice between two other images, so three cells hold only
		// two distinct images.
		for (BufferedImage img : new BufferedImage[] { logo, new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), logo }) {
			ImageCell cell = new ImageCell();
			cell.setImage(img);
			page.addPainter(cell);
		}
		Map images = new HashMap();

		String html = new Painter2Html().makePage(page, images, "img");

		// The ampersand must be escaped as &amp; in the HTML, while the Chinese characters pass
		// through unchanged.
		assertTrue(html.contains("客户 A&amp;B"));
		assertTrue(html.contains("第1页"));
		// Two entries, not three, shows that a repeated image is stored once in the map.
		assertEquals(2, images.size());
		// Each generated key must be referenced in the page as a path made of the "img" prefix, a
		// backslash, the key and ".jpg".
		for (Object name : images.keySet())
			assertTrue(html.contains("img\\" + name + ".jpg"));
	}
}
