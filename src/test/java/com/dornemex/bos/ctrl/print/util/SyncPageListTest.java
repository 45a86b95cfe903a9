/*
 * Exercises SyncPageList in two ways. The first test adds twelve richly filled pages, then checks
 * that page 11 comes back with its key, texts, style, image pixels and line intact. The second
 * test starts reader threads that block in getPage before any page exists, then adds pages while
 * they wait, to check that each reader wakes only for its own index. The two static helpers make
 * solid-colour images and read one pixel back from any Image.
 */
package com.dornemex.bos.ctrl.print.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dornemex.bos.ctrl.kdf.util.style.StyleAttributes;
import com.dornemex.bos.ctrl.kdf.util.style.Styles;
import com.dornemex.bos.ctrl.print.ui.component.IPainter;
import com.dornemex.bos.ctrl.print.ui.component.ImageCell;
import com.dornemex.bos.ctrl.print.ui.component.LabelCell;
import com.dornemex.bos.ctrl.print.ui.component.LineCell;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.ui.component.StyleCell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

public class SyncPageListTest {

	/**
	 * Fills the whole 4x4 image with one colour, so any pixel read later must equal that colour.
	 */
	static BufferedImage image(Color color) {
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 4, 4);
		g.dispose();
		return img;
	}

	/**
	 * Draws the image into a new 4x4 RGB buffer, so an Image of any kind, not only a
	 * BufferedImage, can be sampled at (1,1). The empty anonymous Component only serves as the
	 * component argument that waitForImage takes.
	 */
	static int pixel(Image image) {
		KDPrinterUtils.waitForImage(image, new Component() {
		});
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return img.getRGB(1, 1);
	}

	@Test
	public void pagesAfterTheTenthComeBackFromDiskTheSame() throws Exception {
		// Twelve pages are added, so index 11 lies past the 10 passed to the constructor.
		SyncPageList list = new SyncPageList(10);
		StyleAttributes sa = Styles.getDefaultSA();
		// Bold is checked again on the page that comes back.
		sa.setBold(true);
		for (int i = 0; i < 12; i++) {
			Page page = new Page();
			page.setPainterBounds(0, 0, 500, 700);
			page.setPainterKey("page" + i);
			LabelCell label = new LabelCell();
			// The text carries "<", "&" and a tag-like "<b>", so these must survive the round trip
			// as literal characters and not be read as markup.
			label.setText("第" + i + "页 <b>&");
			label.setStyle(Styles.getStyle(sa));
			label.setPainterBounds(10, 20, 200, 30);
			page.addPainter(label);
			StyleCell cell = new StyleCell();
			cell.setText("合计 1 < 2");
			cell.setPainterBounds(10, 60, 100, 20);
			page.addPainter(cell);
			// Two images of different colours share the same bounds, so only their order tells
			// them apart on the way back.
			for (Color c : new Color[] { Color.RED, Color.GREEN }) {
				ImageCell img = new ImageCell();
				img.setImage(image(c));
				img.setPainterBounds(10, 100, 4, 4);
				page.addPainter(img);
			}
			LineCell line = new LineCell();
			line.setLine(0, 150, 300, 150);
			page.addPainter(line);
			list.addPage(page);
		}
		// All pages are added and the list is closed before the first read.
		list.close();

		Page back = list.getPage(11);
		List<IPainter> painters = back.getAllPainter();
		assertEquals("page11", back.getPainterKey());
		// Label, style cell, two images and line come back as five painters, in the order they
		// were added.
		assertEquals(5, painters.size());
		LabelCell label = (LabelCell) painters.get(0);
		assertEquals("第11页 <b>&", label.getText());
		// Coordinates are floating point, so a delta of 0 demands an exact value.
		assertEquals(20, label.getY(), 0);
		assertEquals(true, label.getStyle().isBold());
		assertEquals("合计 1 < 2", ((StyleCell) painters.get(1)).getText());
		assertEquals(Color.RED.getRGB(), pixel(((ImageCell) painters.get(2)).getImage()));
		assertEquals(Color.GREEN.getRGB(), pixel(((ImageCell) painters.get(3)).getImage()));
		assertEquals(300, ((LineCell) painters.get(4)).getX2(), 0);
	}

	/** A reader waiting for a later page keeps waiting when an earlier page arrives for another reader. */
	@Test(timeout = 10000)
	public void aReaderForALaterPageWaitsPastEarlierPages() throws Exception {
		// The late reader starts first and waits for index 2. The early reader then waits for
		// index 0.
		final SyncPageList list = new SyncPageList(10);
		final Object[] got = new Object[2];
		Thread late = reader(list, 2, got, 0);
		Thread early = reader(list, 0, got, 1);
		Page[] pages = { new Page(), new Page(), new Page() };
		list.addPage(pages[0]);
		// Joining the early reader proves page 0 was handed out. The 100 ms pause gives the late
		// reader time to wake on that addition and return to waiting, instead of taking a wrong
		// page.
		early.join();
		Thread.sleep(100);
		list.addPage(pages[1]);
		list.addPage(pages[2]);
		list.close();
		late.join();
		assertSame(pages[0], got[1]);
		// The late reader must end up with page 2, not page 0 or 1.
		assertSame(pages[2], got[0]);
	}

	/**
	 * Stores the page, or anything thrown, in got[slot], so a failure in the thread shows up as a
	 * failed assertSame instead of being lost.
	 */
	private static Thread reader(final SyncPageList list, final int index, final Object[] got, final int slot) throws InterruptedException {
		Thread t = new Thread() {
			public void run() {
				try {
					got[slot] = list.getPage(index);
				} catch (Throwable e) {
					got[slot] = e;
				}
			}
		};
		t.start();
		// Polls until the thread is blocked in a wait, so the page it wants is added only after it
		// is already waiting. Otherwise the blocking path would go untested.
		while (t.getState() != Thread.State.WAITING) {
			Thread.sleep(5);
		}
		return t;
	}
}
