/*
 * Round-trips a job's page setup through the printer configuration XML. One printer's settings are
 * written, read into a fresh printer holding a job of the same name, written again and compared as
 * text, and then single values are checked. A third job reads the same XML with the A3 media
 * swapped for a custom-XxY name, showing that the size is carried by the name. printer() wraps a
 * job in a new printer.
 */
package com.dornemex.bos.ctrl.print.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.bos.ctrl.kdf.headfootdesigner.HeadFootModel;
import com.dornemex.bos.ctrl.print.KDPrinter;
import com.dornemex.bos.ctrl.print.config.PrintJobConfig;
import com.dornemex.bos.ctrl.print.config.attribute.MediaSizeNameExtend;
import com.dornemex.bos.ctrl.print.config.attribute.ZoomScaleInfo;
import com.dornemex.bos.ctrl.print.config.ui.PageSetupModel;
import com.dornemex.bos.ctrl.print.printjob.BufferPrintJob;

import java.awt.Color;

import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import org.dom4j.DocumentHelper;
import org.junit.Test;

public class PrinterConfigXmlTest {

	private static KDPrinter printer(BufferPrintJob job) {
		KDPrinter printer = new KDPrinter();
		printer.addPrintJob(job);
		return printer;
	}

	@Test
	public void pageSetupReadsBackEqual() throws Exception {
		// Every job here gets the same name, and the XML read into the second printer is expected
		// to reach this job's config.
		BufferPrintJob job = new BufferPrintJob("invoice");
		KDPrinter printer = printer(job);
		printer.setDynamicPaper(true);
		PrintJobConfig config = job.getConfig();
		config.addAttribute(MediaSizeName.ISO_A3);
		config.addAttribute(OrientationRequested.LANDSCAPE);
		config.addAttribute(new ZoomScaleInfo(0.8));
		// Set and read back in the same unit; the XML stores margins as whole numbers in unit 1.
		config.setLeftMargin(12.5f, 1000);
		config.setBodyTopMargin(8, 1000);
		PageSetupModel setup = config.getPageSetupModel();
		setup.getWaterMark().setText("机密");
		setup.setWaterMark_onlyFirstPage(true);
		setup.setCenterAlign(PageSetupModel.CENTERALIGN_CENTER);
		setup.setBackGroundColor(new Color(240, 240, 240));
		HeadFootModel header = new HeadFootModel();
		header.addRow("&[Date]&|发票&|&[Page]");
		config.getHeaderFooterModel().setHeaderModel(header);
		String xml = printer.getPrintConfig().createXmlTrans().toXmlElement().asXML();

		BufferPrintJob job2 = new BufferPrintJob("invoice");
		KDPrinter printer2 = printer(job2);
		printer2.getPrintConfig().createXmlTrans().fromXmlElement(DocumentHelper.parseText(xml).getRootElement());

		// Comparing the text of a second write shows that write, read and write again is stable,
		// including element order.
		assertEquals(xml, printer2.getPrintConfig().createXmlTrans().toXmlElement().asXML());
		assertTrue(printer2.isDynamicPaper());
		PrintJobConfig config2 = job2.getConfig();
		assertEquals("机密", config2.getPageSetupModel().getWaterMark().getText());
		assertEquals(header, config2.getHeaderFooterModel().getHeaderModel());
		assertEquals(12.5f, config2.getLeftMargin(1000), 0);
		assertEquals(OrientationRequested.LANDSCAPE, config2.getPrintRequestAttributeSet().get(OrientationRequested.class));
		assertEquals(0.8, ((ZoomScaleInfo) config2.getPrintRequestAttributeSet().get(ZoomScaleInfo.class)).getScale(), 0);

		// a job's own custom paper, saved in an earlier session, keeps its size
		BufferPrintJob job3 = new BufferPrintJob("invoice");
		// The swap matches the exact attribute text written for A3; if that text changed, nothing
		// would be replaced and the size checks below would fail.
		printer(job3).getPrintConfig().createXmlTrans().fromXmlElement(DocumentHelper.parseText(xml.replace(
				"class=\"" + MediaSizeName.class.getName() + "\" value=\"iso-a3\"",
				"class=\"" + MediaSizeNameExtend.class.getName() + "\" value=\"custom-123.5x45.0\"")).getRootElement());
		// The media is held under the Media category and looked up as a size name to find its
		// registered size.
		MediaSize size = MediaSize.getMediaSizeForName((MediaSizeName) job3.getConfig().getPrintRequestAttributeSet().get(Media.class));
		// 123.5 and 45 mm are exactly the numbers in the name.
		assertEquals(123.5f, size.getX(MediaSize.MM), 0);
		assertEquals(45f, size.getY(MediaSize.MM), 0);
	}
}
