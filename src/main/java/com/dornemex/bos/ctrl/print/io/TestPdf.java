/*
 * getImage prints the path and loads it as an iText Image scaled to fit 300 by 300 with
 * proportions kept, returning null on any failure; main only runs the empty testGeneratePdf.
 */
package com.dornemex.bos.ctrl.print.io;

import com.lowagie.text.DocListener;
import com.lowagie.text.Image;

import java.util.Map;

public class TestPdf {

	public Image getImage(String imagePath, Map<String, String> options, Object chainedProperties, DocListener docListener) {
		System.out.println(imagePath);
		Image image = null;
		try {
			image = Image.getInstance(imagePath);
			image.scaleToFit(300f, 300f);
		} catch (Exception e) {
		}

		return image;
	}

	public static void testGeneratePdf() throws Exception {
	}

	public static void main(String[] args) throws Exception {
		testGeneratePdf();
	}
}
