/*
 * Tests the printer end to end: direct printing of a page range to a PostScript stream service, a
 * buffered job whose temp folder cannot be created, and closing a live preview while pages are
 * still being produced. recorder logs listener callbacks by name so the tests can assert their
 * order. button searches a component tree for a button by its text, and waitFor polls a condition
 * up to 100 times, 50 ms apart, before asserting it. Pages and jobs come from PrintIOManagerTest
 * helpers.
 */
package com.dornemex.bos.ctrl.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornemex.bos.ctrl.common.GlobalLocator;
import com.dornemex.bos.ctrl.kdf.form2.ui.AbstractNotePrint;
import com.dornemex.bos.ctrl.print.control.PaperInfo;
import com.dornemex.bos.ctrl.print.printjob.BufferPrintJob;
import com.dornemex.bos.ctrl.print.printjob.IPageProvider;
import com.dornemex.bos.ctrl.print.ui.PrintPreview;
import com.dornemex.bos.ctrl.print.ui.component.Page;
import com.dornemex.bos.ctrl.print.util.SyncPageList;
import com.dornemex.bos.ctrl.print.util.TempFileUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

public class KDPrinterTest {

	/**
	 * Each callback appends its own name, so the list shows which callbacks ran and in what order.
	 */
	static IPrintActionListener recorder(final List<String> calls) {
		return new IPrintActionListener() {
			public void beforePrintOrPreview() {
				calls.add("beforePrintOrPreview");
			}

			public void beforePreview() {
				calls.add("beforePreview");
			}

			public void beforePrint() {
				calls.add("beforePrint");
			}

			public void closePreview() {
				calls.add("closePreview");
			}
		};
	}

	@Test
	public void printDirectSendsThePapersOfTheRangeToThePrintService() throws Exception {
		KDPrinter printer = new KDPrinter();
		List<Page> pages = new ArrayList<Page>();
		for (int i = 1; i <= 3; i++)
			pages.add(PrintIOManagerTest.page("page " + i));
		PrintIOManagerTest.job(printer, pages, OrientationRequested.PORTRAIT);
		ByteArrayOutputStream ps = new ByteArrayOutputStream();
		// The first stream factory for the printer's flavour that outputs PostScript writes into
		// the byte buffer; with no such factory the index fails.
		printer.getPrintConfig().getModel().setPrintService(StreamPrintServiceFactory
				.lookupStreamPrintServiceFactories(KDPConstant.DOCFLAVOR_TYPE, "application/postscript")[0].getPrintService(ps));
		// Pages 2 and 3 of the three, so only two pages should reach the stream.
		printer.getPrintConfig().getModel().addAttribute(new PageRanges(2, 3));
		List<String> calls = new ArrayList<String>();
		printer.addPreviewActionListener(recorder(calls));

		AbstractNotePrint.runPrintCtrl(printer, false, false, null, "contract");

		String out = ps.toString("ISO-8859-1");
		// Splitting on the page marker gives one more piece than there are markers: two pages give
		// three pieces.
		assertEquals(2, out.split("%%Page: ").length - 1);
		// 595 by 842 points is A4 in PostScript units.
		assertTrue(out.contains("/PageSize [595.0 842.0]"));
		// A direct print runs no preview, so neither beforePreview nor closePreview may appear.
		assertEquals("[beforePrintOrPreview, beforePrint]", calls.toString());
	}

	@Test
	public void aBufferThatCannotMakeItsTempFileKeepsThePagesItHolds() throws Exception {
		KDPrinter printer = new KDPrinter();
		List<Page> pages = new ArrayList<Page>();
		for (int i = 1; i <= 3; i++)
			pages.add(PrintIOManagerTest.page("page " + i));
		final BufferPrintJob job = PrintIOManagerTest.job(printer, pages, OrientationRequested.PORTRAIT);
		// Two of the three pages fit the memory buffer; the third would need the temp file.
		job.setMemoryBufferCount(2);
		final Throwable[] failure = new Throwable[1];
		// The blocking file is named after the running thread's ID, so the work runs in a thread
		// of its own, and any throwable is handed back through the array because the thread cannot
		// throw into the test.
		Thread t = new Thread(new Runnable() {
			public void run() {
				// a file stands where this thread's temp folder goes
				TempFileUtil.clearPrintTempFileDir();
				File blocked = new File(GlobalLocator.getInstance().locateResourceFolder("/temp"), String.valueOf(Thread.currentThread().getId()));
				try {
					blocked.createNewFile();
					job.bufferPrint();
				} catch (Throwable e) {
					failure[0] = e;
				} finally {
					// Removed in finally so later runs can create the folder again.
					blocked.delete();
				}
			}
		});
		t.start();
		t.join();
		assertNull(failure[0]);
		// The job still counts as buffered and keeps the two pages it held in memory instead of
		// failing.
		assertTrue(job.isBuffered());
		assertEquals(2, job.getPrintFileBuffer().size());
	}

	static JButton button(Container c, String text) {
		for (Component x : c.getComponents()) {
			// Depth-first in component order; the first match wins, and null comes back when no
			// button has that text.
			JButton b = x instanceof JButton && text.equals(((JButton) x).getText()) ? (JButton) x
					: x instanceof Container ? button((Container) x, text) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most about five seconds; the final assertion reports a condition that never came
		// true.
		for (int i = 0; i < 100 && !condition.call(); i++)
			Thread.sleep(50);
		assertTrue(condition.call());
	}

	@Test
	public void closingThePreviewStopsAGenerationStillRunning() throws Exception {
		// The preview is a real window, so the test is skipped without a display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		KDPrinter printer = new KDPrinter();
		// Only the first page exists; the test expects a request for the next page not to return
		// until this list is closed.
		final SyncPageList generated = new SyncPageList(10);
		generated.addPage(PrintIOManagerTest.page("first"));
		final List<Integer> answered = new Vector<Integer>();
		BufferPrintJob job = new BufferPrintJob();
		job.setPageProvider(new IPageProvider() {
			public int getPageCount() {
				return generated.getPageCount();
			}

			public Page get(int i, PaperInfo info) {
				Page page = generated.getPage(i);
				// An index is recorded only after getPage returns, so a pending request is not yet
				// listed.
				answered.add(i);
				return page;
			}
		});
		printer.addPrintJob(job);
		job.getConfig().addAttribute(MediaSizeName.ISO_A4);
		final List<String> calls = new Vector<String>();
		printer.addPreviewActionListener(recorder(calls));
		// Closing the list from closePreview is what lets the pending page request return.
		printer.addPreviewActionListener(new IPrintActionListener() {
			public void beforePrintOrPreview() {
			}

			public void beforePreview() {
			}

			public void beforePrint() {
			}

			public void closePreview() {
				generated.close();
			}
		});
		printer.setPreviewWindowType(1);
		printer.print();
		// The preview is taken to be the newest window.
		final PrintPreview preview = (PrintPreview) Window.getWindows()[Window.getWindows().length - 1];
		final JButton next = button(preview, "Next");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return next.isEnabled();
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				next.doClick();
			}
		});
		// After the click, the pause gives the request for the second page time to return; only
		// index 0 may be listed.
		Thread.sleep(200);
		assertEquals("[0]", answered.toString());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				preview.dispose();
			}
		});
		// Once the preview is disposed and the list closed, the pending request returns and a
		// second index appears.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answered.size() == 2;
			}
		});
		assertEquals("[beforePrintOrPreview, beforePreview, closePreview]", calls.toString());
		assertTrue(printer.isStopPagination());
	}
}
